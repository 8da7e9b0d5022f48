/*
 * Tests the coupon screen opened from the cart. CartSteps logs in and opens the cart; the coupon
 * row starts CouponActivity, and the result it sends back is fed to the cart, which applies the
 * code against the server.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.biz.cart.CartSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void logIn() {
        // CartSteps handles the login, so the cart and its coupon calls run for the test user.
        CartSteps.logIn();
    }

    @After
    public void logOut() {
        CartSteps.logOut();
    }

    @Test
    public void typedCodeIsReturnedUppercasedAndAnEmptyOneAsksForIt() {
        ShopCartActivity cart = CartSteps.openCart();
        cart.findViewById(R.id.cartCoupon).performClick();
        // This is the intent the cart used to open the coupon screen; it is reused below to return
        // the result.
        Intent pick = shadowOf(cart).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        // an empty cart has no coupons to list
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.llEmpty).getVisibility());

        coupons.findViewById(R.id.btnCoupon).performClick();
        // An empty code keeps the screen open and shows a toast.
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());

        ((EditText) coupons.findViewById(R.id.etCoupon)).setText("xm4100 ");
        // "xm4100 " is trimmed and uppercased to "XM4100" before it is returned.
        coupons.findViewById(R.id.btnCoupon).performClick();
        assertTrue(coupons.isFinishing());
        // Result code 12 is the one the cart's result handler checks for.
        assertEquals(12, shadowOf(coupons).getResultCode());
        assertEquals("XM4100", shadowOf(coupons).getResultIntent().getStringExtra("couponCode"));

        // the cart holds no headphones, so the server refuses that coupon
        shadowOf(cart).receiveResult(pick, 12, shadowOf(coupons).getResultIntent());
        // The cart sends the code to the server and shows its refusal as a toast.
        assertEquals("购物车中没有可使用该优惠券的商品", ShadowToast.getTextOfLatestToast());
    }
}
