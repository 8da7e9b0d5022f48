/*
 * Mixes two kinds of call. GETs fetch static JSON documents whose path the caller supplies through
 * @Url. POSTs go to the price and product endpoints, where methodName chooses the action. Prices
 * are requested with a JSON body, while the arrival notice travels only as query entries.
 */
package com.draratro.store.china.biz.product;

import com.draratro.store.china.bean.product.ArrivalNoticeBean;
import com.draratro.store.china.bean.product.PriceReqBody;
import com.draratro.store.china.bean.product.Product;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductListPriceJson;
import com.draratro.store.china.bean.product.ProductTitleJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Product data of the shop server. Category lists, tab titles, product pages and search mapping
 * files are JSON documents at the paths the category and search data give.
 */
public interface ProductApi {

    @GET
    Observable<ArrayList<Product>> getProducts(@Url String path);

    @GET
    Observable<ProductTitleJson> getTitles(@Url String superPath);

    @GET
    Observable<HashMap<String, String>> getProductDetail(@Url String mappingUrl);

    /**
     * bpType is added as a query parameter. Retrofit leaves it out when it is null, as it is for a
     * logged-out user.
     */
    @GET
    Observable<ProductInfo> getProductInfo(@Url String productLink, @Query("bpType") String bpType);

    @POST("b2c_shop/b2c/mobile/price.do")
    Observable<ProductListPriceJson> getPrices(@Query("methodName") String methodName, @Body PriceReqBody body);

    @POST("b2c_shop/b2c/mobile/product.do")
    Observable<ArrivalNoticeBean> registerArrivalNotice(@QueryMap Map<String, String> params);
}
