/*
 * Wraps the ProductApi calls and finishes each one with the shared request transformer. List
 * answers are flattened, so subscribers get one item per onNext. When getProductInfo succeeds it
 * records the link, the page and the BP type. The no-argument price calls read that record, so
 * they only make sense after a page has loaded. Loading another page replaces the record.
 */
package com.draratro.store.china.biz.product;

import android.content.Context;

import com.draratro.store.china.bean.product.ArrivalNoticeBean;
import com.draratro.store.china.bean.product.PriceReqBody;
import com.draratro.store.china.bean.product.Product;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductListPriceJson;
import com.draratro.store.china.bean.product.ProductListTitle;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.bean.product.ProductTitleJson;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Product lists, tab titles, prices and product pages. The product page loaded last (and the BP
 * type it was loaded with) is kept, so its prices can be asked for without arguments.
 */
public class ProductBiz extends BaseBiz {

    /**
     * The channel and base store are the same in every price request; only the 8D codes and the BP
     * type change.
     */
    public static final String PRICE_CHANNEL = "APP";
    public static final String PRICE_BASESTORE = "china";

    /**
     * Set only when getProductInfo succeeds. updateProductInfo reuses it, so it depends on an
     * earlier load.
     */
    private String productLink;
    private ProductInfo productInfo;
    /**
     * May be null for a logged-out user. It is sent as the price body's pval.
     */
    private String bpType;

    public ProductBiz(Context context) {
        super(context);
    }

    /**
     * The products of a category path, one at a time.
     */
    public Observable<Product> getProducts(String path) {
        return getRxGsonApi(ProductApi.class).getProducts(path)
                .flatMap(new Func1<ArrayList<Product>, Observable<Product>>() {
                    @Override
                    public Observable<Product> call(ArrayList<Product> products) {
                        return Observable.from(products);
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The tab titles of a category's parent path, one at a time.
     */
    public Observable<ProductListTitle> getTitles(String superPath) {
        return getRxGsonApi(ProductApi.class).getTitles(superPath)
                .flatMap(new Func1<ProductTitleJson, Observable<ProductListTitle>>() {
                    @Override
                    public Observable<ProductListTitle> call(ProductTitleJson json) {
                        // A title document without a tab list gives no items rather than an error.
                        if (json.getTablist() == null)
                            return Observable.empty();
                        return Observable.from(json.getTablist());
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The prices of comma-separated 8D codes for the given BP type (null when logged out), one at
     * a time.
     */
    public Observable<ProductPrice> getPrices(String codes8D, String bpType) {
        // Example: "A1,B2" asks for ["A1", "B2"]. A trailing comma is dropped by split, but spaces
        // around a code are kept as part of it.
        return requestPrices(Arrays.asList(codes8D.split(",")), bpType)
                .flatMap(new Func1<ProductListPriceJson, Observable<ProductPrice>>() {
                    @Override
                    public Observable<ProductPrice> call(ProductListPriceJson json) {
                        return fromPriceJson(json);
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The link and bp mapping of a search result's product, read from its mapping file.
     */
    public Observable<HashMap<String, String>> getProductDetail(String mappingUrl) {
        return getRxGsonApi(ProductApi.class).getProductDetail(mappingUrl)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Loads a product page; it becomes the page whose prices getPriceList and getPrices give.
     */
    public Observable<ProductInfo> getProductInfo(final String productLink, final String bpType) {
        return getRxGsonApi(ProductApi.class).getProductInfo(productLink, bpType)
                .doOnNext(new Action1<ProductInfo>() {
                    @Override
                    public void call(ProductInfo info) {
                        // Stored only when an answer arrives, so a failed load leaves the previous
                        // page's record as it was.
                        ProductBiz.this.productLink = productLink;
                        productInfo = info;
                        ProductBiz.this.bpType = bpType;
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * After a login: the page on screen (info, the one loaded last) is asked for again with the
     * new BP type, which the page's prices take from now on.
     */
    public Observable<ProductInfo> updateProductInfo(ProductInfo info, String bpType) {
        // Set before the request, so the no-argument price calls already use the new BP type and
        // page while the reload is in flight. getProductInfo overwrites both again when it
        // answers.
        productInfo = info;
        this.bpType = bpType;
        // Uses the link stored by the last successful getProductInfo.
        return getProductInfo(productLink, bpType);
    }

    /**
     * The prices of every colour of the loaded page, in one answer.
     */
    public Observable<ProductListPriceJson> getPriceList() {
        // Uses the BP type and colours of the last loaded page. Before any load the code list is
        // empty.
        return requestPrices(getColorCodes(), bpType)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The prices of every colour of the loaded page, one at a time.
     */
    public Observable<ProductPrice> getPrices() {
        return requestPrices(getColorCodes(), bpType)
                .flatMap(new Func1<ProductListPriceJson, Observable<ProductPrice>>() {
                    @Override
                    public Observable<ProductPrice> call(ProductListPriceJson json) {
                        return fromPriceJson(json);
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Registers an arrival notice (params userId and product8D); the answer carries the server's
     * message.
     */
    public Observable<ArrivalNoticeBean> registerArrivalNotice(Map<String, String> params) {
        // Copied so that adding methodName does not change the caller's map.
        Map<String, String> query = new HashMap<>(params);
        query.put("methodName", "arrivalNotice");
        return getRxGsonApi(ProductApi.class).registerArrivalNotice(query)
                .flatMap(new FuncResultData<ArrivalNoticeBean>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Combines the fixed channel and store with the given codes and BP type. "getPrices" is the
     * server action name sent as methodName.
     */
    private Observable<ProductListPriceJson> requestPrices(List<String> codes, String bpType) {
        PriceReqBody body = new PriceReqBody();
        body.setChannel(PRICE_CHANNEL);
        body.setBasestore(PRICE_BASESTORE);
        body.setPval(bpType);
        body.setEightcodes(codes);
        return getRxGsonApi(ProductApi.class).getPrices("getPrices", body);
    }

    private static Observable<ProductPrice> fromPriceJson(ProductListPriceJson json) {
        // An answer with no product list gives no items rather than an error.
        if (json.getProducts() == null)
            return Observable.empty();
        return Observable.from(json.getProducts());
    }

    /**
     * The 8D codes of the loaded page's colours that can have a price.
     */
    private List<String> getColorCodes() {
        // Keeps first-seen order and skips duplicates, so a code shared by two models is requested
        // once. Example: models [{X priced, Y not priced}, {X priced}] give [X]. Null model or
        // colour lists are skipped.
        List<String> codes = new ArrayList<>();
        if (productInfo != null && productInfo.getModelList() != null) {
            for (ProductMode mode : productInfo.getModelList()) {
                if (mode.getModelColorList() == null)
                    continue;
                for (ProductColorMode color : mode.getModelColorList()) {
                    if (color.hasPrice() && !codes.contains(color.getCode8D()))
                        codes.add(color.getCode8D());
                }
            }
        }
        return codes;
    }
}
