/*
 * A lazy singleton over the application context that wraps each CartApi call the same way. Each
 * call builds the methodName query, sends it, passes the answer through FuncResultData, then
 * applies the shared request transformer. None of the calls posts the refresh event itself, so
 * code that changes the cart must call refresh afterwards if the cart screens should reload.
 */
package com.draratro.store.china.biz.cart;

import android.content.Context;

import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.shopcart.AddCartReqJson;
import com.draratro.store.china.bean.shopcart.AddShopCartJson;
import com.draratro.store.china.bean.shopcart.CouponJson;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.bean.shopcart.ShopCartReadJson;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.event.CardEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The logged-in user's cart on the server: read it, change lines (quantity, selection, removal),
 * apply a coupon, list the coupons. refresh() tells the cart screens to read the cart again.
 */
public class CartManager extends BaseBiz {

    /**
     * Made once by getInstance and kept in a static field for the life of the process. It holds
     * the application context, not a screen's context.
     */
    private static CartManager instance;

    private CartManager(Context context) {
        super(context);
    }

    /**
     * Synchronized so that two threads asking at once still get the same instance.
     */
    public static synchronized CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager(SonyApp.get());
        }
        return instance;
    }

    /**
     * Posts the cart-refresh event; the cart screen reloads the cart when it hears it.
     */
    public void refresh() {
        // Only posts an event and does no network work, so it is cheap to call after every change.
        RxBus.post(new CardEvent(CardEvent.TYPE_CART_CHANGED));
    }

    public Observable<ShopCartReadJson> readCart() {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "readCart");
        return getRxGsonApi(CartApi.class)
                .readCart(params)
                .flatMap(new FuncResultData<ShopCartReadJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Sends the changed lines: each carries its actionType (ShopCartItem.ACTIONTYPE_UPDATE with
     * the new quantity and selection, or ACTIONTYPE_DELETE). Answers the cart as it is afterwards.
     */
    public Observable<ShopCartReadJson> updateCart(List<ShopCartItem> lines) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "updateCart");
        // Gson writes the lines as a JSON array under this key, and an empty list becomes an empty
        // array.
        Map<String, Object> body = new HashMap<>();
        body.put("items", lines);
        return getRxGsonApi(CartApi.class)
                .updateCart(params, body)
                .flatMap(new FuncResultData<ShopCartReadJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ShopCartReadJson> applyCoupon(String couponCode) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "applyCoupon");
        // Answers with the same cart type as readCart, so the caller can redraw the cart straight
        // from the answer.
        params.put("couponCode", couponCode);
        return getRxGsonApi(CartApi.class)
                .applyCoupon(params)
                .flatMap(new FuncResultData<ShopCartReadJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<CouponJson> getCoupons() {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getCoupons");
        return getRxGsonApi(CartApi.class)
                .getCoupons(params)
                .flatMap(new FuncResultData<CouponJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Adds products to the cart (each AddCartReq a product 8D with its quantity; sub items name
     * their parent8D and relationType). Answers the main product as added and its offers.
     */
    public Observable<AddShopCartJson> addCart(AddCartReqJson request) {
        Map<String, String> params = new HashMap<>();
        // The products travel in the request body as AddCartReqJson, and only methodName goes in
        // the query.
        params.put("methodName", "addCart");
        return getRxGsonApi(CartApi.class)
                .addCart(params, request)
                .flatMap(new FuncResultData<AddShopCartJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
