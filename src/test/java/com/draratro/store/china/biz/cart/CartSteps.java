/*
 * Static helpers for Robolectric cart tests that drive the app's real managers and screens. logIn
 * and add block on their Rx calls until the server answers, so the next step sees their effect.
 * openCart builds ShopCartActivity to resumed, and idle, row and checkout read its list and the
 * intent it starts.
 */
package com.draratro.store.china.biz.cart;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.shopcart.AddCartReq;
import com.draratro.store.china.bean.shopcart.AddCartReqJson;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.activity.ShopCartActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the cart and order tests share: log in, add to the cart, open the cart, check out. */
public final class CartSteps {
    private CartSteps() {
    }

    /** Logs in as the seed user "test" through the app, with fresh cookies. */
    public static void logIn() {
        // Cookies are cleared first, so the session comes from this login and not from an earlier
        // test's cookie.
        UserManager.getInstance().clearCookies();
        // single waits for exactly one emission and rethrows an error, so a failed login fails the
        // calling test here.
        UserManager.getInstance().login("test", "test123").toBlocking().single();
    }

    public static void logOut() {
        UserManager.getInstance().clearLoginState();
        UserManager.getInstance().clearCookies();
    }

    /** Adds a main product with its quantity, as the product page's add-to-cart dialog does. */
    public static void add(String eightD, int quantity) {
        AddCartReq line = new AddCartReq();
        line.setProduct8D(eightD);
        line.setQuantity(String.valueOf(quantity));
        line.setMainProduct("Y");
        List<AddCartReq> products = new ArrayList<>();
        products.add(line);
        AddCartReqJson request = new AddCartReqJson();
        request.setProducts(products);
        CartManager.getInstance().addCart(request).toBlocking().single();
    }

    public static ShopCartActivity openCart() {
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        idle(cart.findViewById(R.id.cartList));
        return cart;
    }

    /** Lets posted work run and lays out the list again, so that its rows are there. */
    public static void idle(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out at a fixed 1080 by 4000 pixels makes the RecyclerView create holders for the
        // rows that fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The row of the cart list at a position. */
    public static View row(ShopCartActivity cart, int position) {
        return row(cart.findViewById(R.id.cartList), position);
    }

    /** The row of a RecyclerView at a position. */
    public static View row(View list, int position) {
        idle(list);
        // A position with no laid-out holder gives null, so asking for such a row throws
        // NullPointerException here.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks out the cart's selected lines: the intent the cart starts SubmitOrderActivity with. */
    public static Intent checkout(ShopCartActivity cart) {
        cart.findViewById(R.id.cartCheckout).performClick();
        // Returns null if the click started no activity.
        return shadowOf(cart).getNextStartedActivity();
    }
}
