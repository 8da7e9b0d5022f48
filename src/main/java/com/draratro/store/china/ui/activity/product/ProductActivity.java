/*
 * Shows one product page: it reads a product link from the launching intent, loads the product for
 * the signed-in customer group, and spreads the result over three fragments (info, spec, detail)
 * that are kept in step on the selected model, colour and price. Selection flows downward:
 * showProductInfo picks a model, showMode picks a colour, and showColorMode queries prices and
 * sets the purchase button. The chosen model, colour and price are held in fields that the cart,
 * arrival-notice, share and tracking paths read later. Scroll and drag callbacks restyle the
 * status bar and title bar, and a right-hand drawer closing triggers view tracking.
 */
package com.draratro.store.china.ui.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.DefaultSubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.PriceEvent;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.bean.product.ProductBundle;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductEvaluate;
import com.draratro.store.china.bean.product.ProductGift;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductListPriceJson;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.bean.product.ProductPromotion;
import com.draratro.store.china.bean.product.ProductRecommend;
import com.draratro.store.china.bean.product.ProductRecommendItem;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.biz.product.ProductBiz;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.ShopCartActivity;
import com.draratro.store.china.ui.dialog.AddShopCartDialog;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.fragment.ProductDetailFragment;
import com.draratro.store.china.ui.fragment.ProductInfoFragment;
import com.draratro.store.china.ui.fragment.ProductSpecFragment;
import com.draratro.store.china.ui.utils.LoadingHelper;
import com.draratro.store.china.ui.utils.LoadingHelperFactory;
import com.draratro.store.china.ui.widget.DragLayout;
import com.draratro.store.china.ui.widget.FreeArrowView;
import com.draratro.store.china.ui.widget.VerticalScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单品页
 *
 */
public class ProductActivity extends BaseActivity implements View.OnClickListener, DrawerToggleListener, LoadingHelper.RetryListener, DragLayout.DragListener, VerticalScrollView.ScrollListener {
    /**
     * Drives the loading, error and content states of the refresh area; it is created in
     * initViews, so loadProduct must not run before that.
     */
    private LoadingHelper loadingHelper;
    DrawerLayout drawer;

    ProductInfoFragment productInfoFragment;
    ProductSpecFragment productSpecFragment;
    ProductDetailFragment productDetailFragment;

    TextView addShopCartText;
    private LinearLayout addShopCartLayout;

    RelativeLayout productDetailLayout;
    DragLayout dragLayout;
    View appBarDivider;
    FreeArrowView goBackArrow;
    RoundLinearLayout leftBarButton;

    FrameLayout detailFrame;

    //包含选中配置
    ProductInfo infoBean;
    //选中配色
    ProductColorMode colorBean;
    //颜色埋点
    ProductColorMode colorTraceBean;
    //选中配置
    ProductMode modelBean;
    //选中价格
    ProductPrice pricesBean;
    EditText shareEditText;
    String productLink;

    /**
     * Title-bar fade level, clamped to 0..255 in onScrollChanged and read again by onDragCollapsed
     * and updateDivider.
     */
    int scrollY;
    ProductBiz productBiz;
    ShareDialog shareDialog;

    /**
     * Text after the first '#' in the product link, or "" when there is none; a non-empty value
     * preselects the colour whose 8D code matches it.
     */
    String colorCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views and loadingHelper must exist before loading starts, and
        // all three fragments must be added before showProductInfo pushes data into them.
        super.onCreate(savedInstanceState);
        applyStatusBarColor(Color.parseColor("#99000000"));
        setContentView(R.layout.activity_product);
        productLink = getIntent().getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK");
        if (StringUtils.isEmpty(productLink)) {
            finish();
            return;
        }
        if(productLink.contains("#")){
            // The -1 limit keeps trailing empty strings, so a link ending in "#" gives an empty
            // code instead of an index error; "abc#123" gives "123".
            colorCode = productLink.split("#", -1)[1];
        }else{
            colorCode = "";
        }
        productBiz = new ProductBiz(this);
        initViews();
        addProductFragments();
        initDrawer();
        addDetailFragment();
        loadProduct(productLink);
        // Login events reload the product for the new customer group; the subscription is released
        // in onDestroy.
        RxBus.toObservable(UserEvent.class).subscribe(userEventSubscriber);
    }

    private void initViews() {
        shareDialog = new ShareDialog(this);
        RelativeLayout refresh = (RelativeLayout) findViewById(R.id.detailRefresh);
        loadingHelper = LoadingHelperFactory.create(refresh, this);
        productDetailLayout = (RelativeLayout) findViewById(R.id.rlProductDetail);
        appBarDivider = findViewById(R.id.appBarDivider);
        leftBarButton = (RoundLinearLayout) findViewById(R.id.llBarLeftBtn);
        goBackArrow = (FreeArrowView) findViewById(R.id.goBackIcon);
        dragLayout = (DragLayout) findViewById(R.id.dragLayout);
        // On Lollipop and later the drag layout starts below the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dragLayout.setTopDistance(statusBarHeight);
        }

        LinearLayout llShare = (LinearLayout) findViewById(R.id.llShare);
        LinearLayout llShopCart = (LinearLayout) findViewById(R.id.llShopCart);
        addShopCartText = (TextView) findViewById(R.id.tvAddShopCard);
        addShopCartLayout = (LinearLayout) findViewById(R.id.llAddShopCart);
        shareEditText = (EditText) findViewById(R.id.etShare);
        shareEditText.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llShopCart.setOnClickListener(this);
        addShopCartLayout.setOnClickListener(this);

        dragLayout.setNextPageListener(this);
        resetTitleBarStyle();
    }

    private void initDrawer() {
        detailFrame = (FrameLayout) findViewById(R.id.frameLayout_product_detail);
        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open it; toggleDrawer can still open and close it from
        // code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer is when a colour picked inside it gets tracked, since
                // showColorMode skips tracking while the drawer is open.
                reportModelChange();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * 添加商品详情页
     */
    private void addDetailFragment() {
        productDetailFragment = new ProductDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout_product_detail, productDetailFragment).commit();
    }

    /**
     * 添加商品信息、规格页
     */
    void addProductFragments() {
        productInfoFragment = new ProductInfoFragment();
        productSpecFragment = new ProductSpecFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.firstProductLayout, productInfoFragment)
                .add(R.id.secondProductLayout, productSpecFragment)
                .commit();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // scrollY follows the scroll offset but stops at 255. Example: t = 100 gives scrollY 100,
        // status bar alpha 100 + 15500/255 = 160, and arrow background alpha 200 - 78 = 122; t =
        // 300 gives scrollY 255, an opaque bar, a fully faded arrow background and a hidden
        // divider.
        if (t > 255) {
            scrollY = 255;
        } else {
            scrollY = (int) (255 * t / 255f);
        }
        int statusBarAlpha = 100 + 155 * scrollY / 255;
        setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        goBackArrow.setArrowColor(Color.WHITE);
        int arrowBgAlpha = scrollY * 200 / 255;
        leftBarButton.getDelegate().setBackgroundColor(Color.argb(200 - arrowBgAlpha, 100, 100, 100));
        updateDivider();
    }

    /**
     * Restores the unscrolled look: a grey arrow background at alpha 200 and a white arrow.
     */
    void resetTitleBarStyle() {
        leftBarButton.getDelegate().setBackgroundColor(Color.argb(200, 100, 100, 100));
        goBackArrow.setArrowColor(Color.WHITE);
    }

    public void updateDivider() {
        // The divider is hidden only at the fully scrolled value 255.
        if (scrollY == 255) {
            appBarDivider.setVisibility(View.GONE);
        } else {
            appBarDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDragExpanded() {
        setStatusBarColor(Color.BLACK);
        appBarDivider.setVisibility(View.GONE);
        if (productSpecFragment != null) {
            productSpecFragment.onPageShown();
        }
        productInfoFragment.setPageVisible(false);

        // modelBean is set only after a product has loaded, so infoBean is also set when this
        // branch runs.
        if (modelBean != null) {
            Tracker.trackDetailView(modelBean.getModelName(), infoBean.getSeriesName());
        }
    }

    /**
     * 回到商品页
     */
    @Override
    public void onDragCollapsed() {
        // Recomputes the status bar from the last saved scrollY, so returning to the first page
        // restores the fade it had before the drag.
        int statusBarAlpha = 100 + 155 * scrollY / 255;
        setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        appBarDivider.setVisibility(View.VISIBLE);
        updateDivider();
        resetTitleBarStyle();

        if (productSpecFragment != null) {
            productSpecFragment.onPageHidden();
        }
        productInfoFragment.setPageVisible(true);
    }

    public void loadProduct(String productLink) {
        // When logged out the customer group stays null and the product is requested without it.
        loadingHelper.showLoading();
        String realBPTYPE = null;
        if (UserManager.getInstance().isLoggedIn())
            realBPTYPE = UserManager.getInstance().getLoginResult().getResultData().getCustomerGroup();
        productBiz.getProductInfo(productLink, realBPTYPE).subscribe(new PermissionSubscriber() {

            @Override
            public void onNext(Object o) {
                onProductLoaded((ProductInfo) o);
            }

            public void onProductLoaded(ProductInfo productInfo) {
                // The drag layout is hidden on error and shown again here, so a retry that
                // succeeds brings the page back.
                dragLayout.setVisibility(View.VISIBLE);
                infoBean = productInfo;
                showProductInfo(productInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingHelper.showError();
                dragLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives every fragment the product first, then selects and shows a model, then loads the full
     * price list separately. The loading view is switched to content only in showColorMode's price
     * callbacks.
     */
    public void showProductInfo(ProductInfo infoBean) {
        productInfoFragment.setProductInfo(infoBean);
        productSpecFragment.setProductInfo(infoBean);
        productDetailFragment.setProductInfo(infoBean);
        List<ProductMode> productModes = infoBean.getModelList();
        if (productModes != null) {
            // List.remove drops only the first entry equal to a blank ProductMode, by that class's
            // equals; the same pattern is used for bundles, gifts, colours, recommend items and
            // evaluations.
            productModes.remove(new ProductMode());
            // With no models left, no model or colour is selected and showMode is never reached.
            if (productModes.size() > 0) {
                selectDefaultMode(productModes);
                showModes(productModes);
            }
        }
        productBiz.getPriceList().subscribe(new PermissionSubscriber() {

            @Override
            public void onNext(Object o) {
                onPriceListLoaded((ProductListPriceJson) o);
            }

            public void onPriceListLoaded(ProductListPriceJson productListPriceJson) {
                showPrices(productListPriceJson.getProducts());
            }
        });
    }

    /**
     * Marks a model and colour as selected from the link's colour code, but only when a code was
     * given and no model is already selected. The first model holding a colour whose 8D code
     * equals colorCode wins and the search stops; if nothing matches, nothing is marked and
     * showModes falls back to the first model.
     */
    private void selectDefaultMode(List<ProductMode> productModes) {
        if(StringUtils.isEmpty(colorCode)){
            return;
        }
        ProductMode selectedMode = null;
        for(ProductMode productMode: productModes){
            if(productMode.isSelected()){
                selectedMode = productMode;
                break;
            }
        }
        if(selectedMode != null){
            return;
        }
        for(ProductMode productMode: productModes){
            for(ProductColorMode colorMode: productMode.getModelColorList()){
                if(colorCode.equals(colorMode.getCode8D())) {
                    productMode.setSelected(true);
                    colorMode.setSelected(true);
                    LogUtil.debug("productModes:" + productModes.toString());
                    return;
                }
            }
        }

    }

    //默认选中第一个
    public void showColorModes(List<ProductColorMode> productModeColorList) {
        productInfoFragment.setColorModes(productModeColorList);
        productSpecFragment.setColorModes(productModeColorList);
        productDetailFragment.setColorModes(productModeColorList);

        ProductColorMode selectedColor = null;
        for (ProductColorMode colorMode : productModeColorList) {
            if (colorMode.isSelected()) {
                selectedColor = colorMode;
                break;
            }
        }
        if (selectedColor == null)
            selectedColor = productModeColorList.get(0);
        showColorMode(selectedColor);
    }

    @Override
    public void showColorMode(final ProductColorMode productModeColor) {
        // Blank bundles and gifts are removed before the colour is stored and handed to the
        // fragments.
        if (productModeColor.getBundles() != null)
            productModeColor.getBundles().remove(new ProductBundle());
        if (productModeColor.getGifts() != null)
            productModeColor.getGifts().remove(new ProductGift());

        colorBean = productModeColor;
        productInfoFragment.setColorMode(productModeColor);
        productSpecFragment.setColorMode(productModeColor);
        productDetailFragment.setColorMode(productModeColor);

        // Every price emitted is checked against this colour's 8D code; if several match, the last
        // one shown stays in matchedPrice.
        productBiz.getPrices().subscribe(new PermissionSubscriber() {

            ProductPrice matchedPrice;

            @Override
            public void onNext(Object o) {
                onPriceLoaded((ProductPrice) o);
            }

            public void onPriceLoaded(ProductPrice productPrice) {
                if (productPrice.getPid().equals(productModeColor.getCode8D())) {
                    matchedPrice = productPrice;
                    showPrice(productPrice);
                }
            }

            @Override
            public void onCompleted() {
                loadingHelper.showContent();
                super.onCompleted();
                // When no price matched, showPrice(null) clears pricesBean and the fragments'
                // price, so an older colour's price is not left on screen.
                if (matchedPrice == null) {
                    showPrice(matchedPrice);
                }
                // The purchase status is computed even with a null price; its text, clickability
                // and colour set up the cart button, and storing it as the tag is what onClick
                // reads back.
                ProductColorMode.PurchaseStatus purchaseStatus = productModeColor.canPurchase(ProductActivity.this, matchedPrice);
                addShopCartText.setText(purchaseStatus.getPurchaseText());
                addShopCartLayout.setClickable(purchaseStatus.isCanClick());
                addShopCartLayout.setBackgroundColor(purchaseStatus.getColor());
                addShopCartLayout.setTag(purchaseStatus);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the content is still shown, but the cart button keeps whatever state it
                // had before.
                loadingHelper.showContent();
            }
        });

        // When the colour was picked in the open drawer, tracking is left to onDrawerClosed so
        // only the final choice is reported.
        if (!drawer.isDrawerOpen(Gravity.RIGHT)) {
            reportModelChange();
        }
    }

    //默认选中第一个
    public void showModes(List<ProductMode> modelList) {
        // The first model already flagged selected is kept; otherwise the first model is flagged.
        // The list must not be empty.
        ProductMode selectedMode = null;
        for (ProductMode productModule : modelList) {
            if (productModule.isSelected()) {
                selectedMode = productModule;
                break;
            }
        }
        if (selectedMode == null) {
            modelList.get(0).setSelected(true);
            selectedMode = modelList.get(0);
        }
        productInfoFragment.setModes(modelList);
        productSpecFragment.setModes(modelList);
        productDetailFragment.setModes(modelList);
        showMode(selectedMode);
    }

    @Override
    public void showMode(ProductMode productModule) {
        // Blank recommend items are removed before the model is stored and passed on.
        if (productModule.getRecommend() != null && productModule.getRecommend().getItems() != null) {
            productModule.getRecommend().getItems().remove(new ProductRecommendItem());
        }
        modelBean = productModule;
        productInfoFragment.setMode(productModule);
        productSpecFragment.setMode(productModule);
        productDetailFragment.setMode(productModule);
        List<ProductColorMode> colorModes = productModule.getModelColorList();
        // Colours are only shown when at least one remains after the blank one is removed;
        // otherwise colorBean keeps its earlier value.
        if (colorModes != null) {
            colorModes.remove(new ProductColorMode());
            if (colorModes.size() > 0) {
                showColorModes(colorModes);
            }
        }
        showRecommend(productModule.getRecommend());
        showPromotion(productModule.getPromotion());
        showEvaluates(productModule.getEvaluate());
    }

    /**
     * 显示所有的价格，并发送价格事件
     */
    public void showPrices(List<ProductPrice> prices) {
        // Prices are indexed by pid; if two share a pid, the later one is kept in the map while
        // the fragments still get the full list.
        Map<String, ProductPrice> pricesByPid = new HashMap<>();
        for (ProductPrice price : prices) {
            pricesByPid.put(price.getPid(), price);
        }
        // The posted event carries this activity's hashCode together with the map.
        PriceEvent event = new PriceEvent(hashCode());
        event.setPrices(pricesByPid);
        RxBus.post(event);
        productInfoFragment.setPrices(prices);
        productDetailFragment.setPrices(prices);
    }

    public void showPrice(ProductPrice price) {
        pricesBean = price;
        // The selected colour's own price is updated only when a price is given.
        if (price != null) {
            colorBean.setPrice(price.getPrice());
        }
        productInfoFragment.setPrice(price);
        productDetailFragment.setPrice(price);
    }

    @Override
    public void toggleDrawer() {
        // Only the right-hand drawer is used by this page.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

    public void showRecommend(ProductRecommend productRecommend) {
        productInfoFragment.setRecommend(productRecommend);
    }

    public void showPromotion(ProductPromotion promotion) {
        productInfoFragment.setPromotion(promotion);
    }

    public void showEvaluates(List<ProductEvaluate> evaluate) {
        // A blank evaluation entry is removed; a null list is passed on as null.
        if (evaluate != null)
            evaluate.remove(new ProductEvaluate());
        productInfoFragment.setEvaluates(evaluate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first closes an open drawer, then lets the spec page consume it, and only
        // then falls through to the default handling; other keys go straight there.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && productSpecFragment != null && productSpecFragment.handleBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Both the share button and the share text field open the same share dialog.
        switch (v.getId()) {
            case R.id.llShare:
                share();
                break;
            case R.id.etShare:
                share();
                break;
            case R.id.llShopCart:
                // The cart page needs a login; logged-out users are sent to the login screen
                // instead, with no result handled on return.
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.llAddShopCart:
                // The tag was set in showColorMode's completion; before that it is null and
                // onPurchaseClick does nothing.
                onPurchaseClick((ProductColorMode.PurchaseStatus) v.getTag());
                break;
            default:
                break;
        }

    }

    /**
     * The purchase type doubles as the request code, so onActivityResult can resume the same
     * action after a login.
     */
    void onPurchaseClick(ProductColorMode.PurchaseStatus purchaseStatus) {
        if (purchaseStatus != null) {
            // 1: 加入购物车, 2: 到货通知
            if (purchaseStatus.getType() == ProductColorMode.PurchaseStatus.TYPE_PURCAHSE) {
                Tracker.trackAddToCart("", colorBean.getCode8D(), modelBean.getModelName(), infoBean.getSeriesName());
                // The add-to-cart event is tracked before the login check, so it is recorded for
                // logged-out users too.
                if (UserManager.getInstance().isLoggedIn()) {
                    AddShopCartDialog dialog = new AddShopCartDialog(this, modelBean, colorBean, pricesBean);
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ProductActivity.this, LoginActivity.class);
                    startActivityForResult(intent, purchaseStatus.getType());
                }
            } else if (purchaseStatus.getType() == ProductColorMode.PurchaseStatus.TYPE_ARRIVAL) {
                // The notice extras go on the intent whichever screen it targets, so the login
                // screen receives them as well when the user is logged out.
                Intent intent = new Intent();
                if (UserManager.getInstance().isLoggedIn()) {
                    intent.setClass(ProductActivity.this, ArrivalNoticeActivity.class);
                } else {
                    intent.setClass(ProductActivity.this, LoginActivity.class);
                }
                intent.putExtra("noticeName", modelBean.getModelName());
                intent.putExtra("noticeColor", colorBean.getColor());
                intent.putExtra("noticeImgUrl", colorBean.getImage());
                intent.putExtra("noticeSize", String.valueOf(modelBean.getSpecSize()));
                intent.putExtra("noticeEightD", colorBean.getCode8D());
                startActivityForResult(intent, purchaseStatus.getType());
            }
        }
    }

    private void share() {
        // Sharing needs a loaded product with a non-empty web URL; otherwise only a notice is
        // shown.
        if (infoBean != null && !StringUtils.isEmpty(infoBean.getSns_weburl())) {
            // An open dialog is dismissed first so the new URL, title and text take effect on the
            // next show.
            if (shareDialog.isShowing()) shareDialog.dismiss();
            shareDialog.setShareUrl("http://shop.example/wechat_app/product.html?productLink=" + productLink);
            shareDialog.setShareTitle(infoBean.getSeriesName());
            shareDialog.setShareDesc("我正在使用示例官方商城APP参看" + infoBean.getSeriesName()+",  和大家一起分享");
            String imgUrl = null;
            // Takes the small photo of the first gallery image of the first colour of the first
            // model; any missing list or null in that chain throws, is caught, and leaves imgUrl
            // null.
            try {
                imgUrl = infoBean.getModelList().get(0).getModelColorList().get(0).getGallery().get(0).getS_photo();
                imgUrl = ImageUrls.getFullUrl(imgUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no image URL, the bundled logo drawable is shared instead.
            if (StringUtils.isEmpty(imgUrl)) {
                shareDialog.setShareImageRes(R.drawable.sony_logo);
            } else {
                shareDialog.setShareImageUrl(imgUrl);
            }
            shareDialog.show();
        } else {
            ToastUtils.show(getString(R.string.share_notice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result resumes the action; a cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The request code is the purchase type the login was started for: TYPE_PURCAHSE is
            // add-to-cart, any other is treated as the arrival-notice flow.
            if (requestCode == ProductColorMode.PurchaseStatus.TYPE_PURCAHSE) {
                AddShopCartDialog dialog = new AddShopCartDialog(this, modelBean, colorBean, pricesBean);
                dialog.show();
            } else {
                // The intent returned by the login screen is reused and sent to the arrival notice
                // screen.
                data.setClass(this, ArrivalNoticeActivity.class);
                startActivity(data);
            }
        }
    }

    /**
     * Listens for user events from RxBus; only a login is acted on, failure and cancel are
     * ignored.
     */
    PermissionSubscriber userEventSubscriber = new PermissionSubscriber() {
        @Override
        public void onNext(Object o) {
            onUserEvent((UserEvent) o);
        }

        public void onUserEvent(UserEvent event) {
            event.dispatch(new UserEvent.UserEventListener() {
                @Override
                public void onLogin() {
                    // Before the product has loaded there is nothing to refresh.
                    if (infoBean == null)
                        return;
                    LoginResult loginResult = UserManager.getInstance().getLoginResult();
                    if (loginResult != null && loginResult.getResultData() != null) {
                        // The product is re-requested with the new BP type and the same page is
                        // re-rendered, keeping the chosen model; its prices come for the new BP type.
                        productBiz.updateProductInfo(infoBean, loginResult.getResultData().getCustomerGroup()).subscribe(new DefaultSubscriber());
                        showProductInfo(infoBean);
                    }
                }

                @Override
                public void onLoginFailed() {
                }

                @Override
                public void onLoginCancelled() {
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Stops receiving login events once the page is gone.
        userEventSubscriber.unsubscribe();
        super.onDestroy();
    }

    /**
     * Returns to the first page and restores its scroll position, title bar, divider and info
     * visibility.
     */
    public void resetDetail() {
        dragLayout.resetPage();
        productInfoFragment.resetScroll();
        resetTitleBarStyle();
        updateDivider();
        productInfoFragment.setPageVisible(true);
    }

    void reportModelChange() {
        // Reports a view only when the colour differs, by equals, from the last colour reported,
        // so reopening the drawer or reselecting the same colour reports nothing.
        if (colorBean == null || colorBean.equals(colorTraceBean))
            return;
        Tracker.trackProductView(productLink, colorBean.getCode8D(), modelBean.getModelName(), infoBean.getSeriesName());
        colorTraceBean = colorBean;
    }

    @Override
    public void onRetry() {
        loadingHelper.showLoading();
        loadProduct(productLink);
    }

    public String getProductLink() {
        return productLink;
    }
}
