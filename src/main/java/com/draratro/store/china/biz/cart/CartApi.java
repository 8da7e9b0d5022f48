/*
 * Declares the cart calls as POSTs to one endpoint, and each answer type tells Gson how to decode
 * the call. readCart, updateCart and applyCoupon answer with the full cart, getCoupons with the
 * coupon list, and addCart with the added product. Only updateCart and addCart send a JSON body;
 * the others send query parameters alone.
 */
package com.draratro.store.china.biz.cart;

import com.draratro.store.china.bean.shopcart.AddCartReqJson;
import com.draratro.store.china.bean.shopcart.AddShopCartJson;
import com.draratro.store.china.bean.shopcart.CouponJson;
import com.draratro.store.china.bean.shopcart.ShopCartReadJson;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Cart calls of the shop server for the logged-in user; the server action is chosen by the
 * methodName entry, changed lines go in the JSON body under "items".
 */
public interface CartApi {

    @POST("b2c_shop/b2c/mobile/cart.do")
    Observable<ShopCartReadJson> readCart(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/cart.do")
    Observable<ShopCartReadJson> updateCart(@QueryMap Map<String, String> params, @Body Map<String, Object> body);

    @POST("b2c_shop/b2c/mobile/cart.do")
    Observable<ShopCartReadJson> applyCoupon(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/cart.do")
    Observable<CouponJson> getCoupons(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/cart.do")
    Observable<AddShopCartJson> addCart(@QueryMap Map<String, String> params, @Body AddCartReqJson body);
}
