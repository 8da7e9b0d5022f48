/*
 * Robolectric tests drive the shopping cart screen, both on its own and as a tab of MainActivity,
 * through the CartSteps helpers. They check the results in the views' text and in the intents that
 * get started. Each test adds product codes, opens the cart, clicks views and compares the
 * displayed strings. Later checks within a test build on the prices set up by earlier steps, so
 * the order of the clicks matters.
 */
package com.draratro.store.china.ui.fragment.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.shopcart.ShopCartHeader;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.cart.CartSteps;
import com.draratro.store.china.ui.activity.CouponActivity;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.ShopCartActivity;
import com.draratro.store.china.ui.activity.order.SubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopCartFragmentTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void logIn() {
        // Runs before every test, and logOut runs after it, so no session carries over from one
        // test to the next.
        CartSteps.logIn();
    }

    @After
    public void logOut() {
        CartSteps.logOut();
    }

    /**
     * Reads the text of a view found below parent. An id missing there makes findViewById give
     * null, which throws a NullPointerException and fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsTheServersLinesAndTotalsAndChangesThem() {
        CartSteps.add("80000001", 1);
        CartSteps.add("80000004", 2);
        ShopCartActivity cart = CartSteps.openCart();
        assertEquals("全画幅微单相机 X7 III", text(CartSteps.row(cart, 0), R.id.cartItemName));
        // Row 1 holds two units of 80000004 at 2,299.00 each. With one 80000001 at 12,999.00, the
        // total is 12,999.00 + 4,598.00 = 17,597.00, and the checkout count of 3 counts units, not
        // lines.
        assertEquals("小计：RMB 4,598.00", text(CartSteps.row(cart, 1), R.id.cartItemSubtotal));
        assertEquals("合计：RMB 17,597.00", text(cart.getWindow().getDecorView(), R.id.cartTotal));
        assertEquals("结算(3)", text(cart.getWindow().getDecorView(), R.id.cartCheckout));

        // A second unit of 80000001 makes the total 2 × 12,999.00 + 4,598.00 = 30,596.00.
        CartSteps.row(cart, 0).findViewById(R.id.cartItemPlus).performClick();
        assertEquals("2", text(CartSteps.row(cart, 0), R.id.cartItemQuantity));
        assertEquals("合计：RMB 30,596.00", text(cart.getWindow().getDecorView(), R.id.cartTotal));

        // Deselecting row 1 also clears select-all and drops its 4,598.00, leaving 25,998.00. That
        // is above the 200 threshold named in the free-shipping hint, so shipping is free.
        CartSteps.row(cart, 1).findViewById(R.id.cartItemSelect).performClick();
        assertFalse(((CheckBox) CartSteps.row(cart, 1).findViewById(R.id.cartItemSelect)).isChecked());
        assertFalse(((CheckBox) cart.findViewById(R.id.cartSelectAll)).isChecked());
        assertEquals("合计：RMB 25,998.00", text(cart.getWindow().getDecorView(), R.id.cartTotal));
        assertEquals("订单已免运费", text(cart.getWindow().getDecorView(), R.id.cartFreeHint));

        // checkout takes the selected line only, flat and folded, with the cart's header
        Intent checkout = CartSteps.checkout(cart);
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        ArrayList<ShopCartItem> lines = (ArrayList<ShopCartItem>) checkout.getSerializableExtra("checkoutDistractList");
        assertEquals(1, lines.size());
        assertEquals("80000001", lines.get(0).getProduct8D());
        assertEquals(1, ((ArrayList<?>) checkout.getSerializableExtra("checkoutGatherList")).size());
        assertEquals("RMB 25,998.00", ((ShopCartHeader) checkout.getSerializableExtra("shopCartHeader")).getFinalPrice());

        // The list is idled so that pending work runs before the adapter count is read. Only row 0
        // should remain.
        CartSteps.row(cart, 1).findViewById(R.id.cartItemDelete).performClick();
        CartSteps.idle(cart.findViewById(R.id.cartList));
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.cartList)).getAdapter().getItemCount());
    }

    @Test
    public void cartTabOfMainScreenReloadsOnTheRefreshEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnShopCart).performClick();
        // Idling the main looper lets the work posted by the tab switch run before the cart views
        // are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.cartList);
        CartSteps.idle(list);
        // Nothing was added in this test, so the cart tab shows its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cartEmpty).getVisibility());

        CartSteps.add("80000005", 1);
        // Adding a product alone does not reload the tab; refresh is what brings the new line in.
        // The total of 164.00 is below the 200 threshold, so the hint asks for more.
        CartManager.getInstance().refresh();
        CartSteps.idle(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("合计：RMB 164.00", text(main.getWindow().getDecorView(), R.id.cartTotal));
        assertEquals("订单满200元可免运费", text(main.getWindow().getDecorView(), R.id.cartFreeHint));
    }

    @Test
    public void couponChosenInTheCouponScreenIsApplied() {
        CartSteps.add("80000001", 1);
        ShopCartActivity cart = CartSteps.openCart();
        cart.findViewById(R.id.cartCoupon).performClick();
        // Robolectric only records the started activity, so the coupon screen is built by hand
        // from this intent.
        Intent pick = shadowOf(cart).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), pick.getComponent().getClassName());

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) coupons.findViewById(R.id.listCoupon);
        // Builds the first row straight from the adapter instead of reading laid-out children of
        // the ListView.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("X7M3500", text(first, R.id.couponCode));
        first.findViewById(R.id.useCoupon).performClick();
        assertTrue(coupons.isFinishing());
        // The cart receives this code 12 as the result code below.
        assertEquals(12, shadowOf(coupons).getResultCode());

        // Robolectric does not deliver results by itself, so the coupon screen's result is handed
        // to the cart here. The coupon's 500.00 off 12,999.00 gives the 12,499.00 total.
        shadowOf(cart).receiveResult(pick, 12, shadowOf(coupons).getResultIntent());
        assertEquals("合计：RMB 12,499.00", text(cart.getWindow().getDecorView(), R.id.cartTotal));
        assertEquals("我的优惠劵：X7M3500", text(CartSteps.row(cart, 0), R.id.cartItemCoupon));
        assertEquals("已节省:RMB 500.00", text(CartSteps.row(cart, 0), R.id.cartItemDiscount));
    }
}
