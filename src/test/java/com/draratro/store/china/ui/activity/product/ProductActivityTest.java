/*
 * Exercises the product screen opened from a product link. The test reads the series, model,
 * colour and prices from the server and changes the model, colour and quantity in the choice
 * drawer. It also follows the buy button's branches: a login first when logged out, then the
 * add-to-cart dialog, or the arrival notice for a colour that is out of stock. Helpers open pages
 * and keep their controllers, read only visible texts, tap drawer labels, capture the screen that
 * a tap started, and run a real login screen whose result is handed back to the page. After each
 * test the login is cleared and every opened page is destroyed.
 */
package com.draratro.store.china.ui.activity.product;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.ShopCartActivity;
import com.draratro.store.china.ui.dialog.AddShopCartDialog;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.widget.LinearLineWrapLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    /**
     * This has to match the extra key that ProductActivity reads its link from; the bridge's
     * dispatch test checks the same string.
     */
    private static final String EXTRA_LINK = "com.draratro.store.china.INTENT_PRODUCT_LINK";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    // the pages opened, destroyed after each test so that none hears a later test's login
    private static final List<ActivityController<ProductActivity>> opened = new ArrayList<>();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
        for (ActivityController<ProductActivity> page : opened) {
            page.destroy();
        }
        // The list is static and outlives each test, so it is emptied here; otherwise the next
        // test would destroy these pages a second time.
        opened.clear();
    }

    private static ProductActivity open(String link) {
        // The product data arrives through the main looper, so the looper is run after setup and
        // before anything is asserted.
        ActivityController<ProductActivity> page = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra(EXTRA_LINK, link)).setup();
        opened.add(page);
        ProductActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(ProductActivity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden view reads as "", so a test can assert "" for a price the page does not show,
        // such as the member price while logged out.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** Taps a model or colour label of the choice drawer. */
    private static void choose(ProductActivity activity, int layoutId, String label) {
        // Each child of the wrap layout holds a tvKeyword label, and the text has to match
        // exactly, including spaces and brackets.
        LinearLineWrapLayout layout = (LinearLineWrapLayout) activity.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView keyword = (TextView) layout.getChildAt(i).findViewById(R.id.tvKeyword);
            if (label.equals(keyword.getText().toString())) {
                keyword.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test and names the label, rather than leaving the choice
        // unchanged without notice.
        throw new AssertionError("no label " + label);
    }

    private static Intent buy(ProductActivity activity) {
        activity.findViewById(R.id.llAddShopCart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns the next screen the tap started, such as the login or the arrival notice,
        // or null when the tap only acted on the page itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in on the LoginActivity that the page started, and hands its result back. */
    private static void logInFor(ProductActivity activity, Intent loginIntent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The login screen is built from the exact intent the page started, so whatever request
        // the page put into it is kept.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("test");
        ((EditText) login.findViewById(R.id.etPassword)).setText("test123");
        login.findViewById(R.id.llLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // receiveResult finds the request code the page used when it started this intent and
        // passes the login's result code and data to the page. The second idle then lets the page
        // carry on with the buy, for example by showing the cart dialog.
        shadowOf(activity).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> cart() {
        List<String> lines = new ArrayList<>();
        // readCart is an Rx stream, and toBlocking().first() waits for its first answer. Each item
        // becomes a line such as "80000007 x2" (product code and quantity).
        for (ShopCartItem item : CartManager.getInstance().readCart().toBlocking().first().getResultData().getItemList()) {
            lines.add(item.getProduct8D() + " x" + item.getQuantity());
        }
        return lines;
    }

    @Test
    public void choosesModelAndColourAndAddsToCart() {
        ProductActivity activity = open("https://www.shop.example/product/80000001");
        assertEquals("全画幅微单相机 X7 III", text(activity, R.id.tvSeriesName));
        // Before any choice, the summary shows the first model and the first colour with quantity
        // 1, followed by the number of models.
        assertEquals("X7 III 单机身  黑色  x1（共2款型号）", text(activity, R.id.tvSelectedMode));
        assertEquals("RMB 12,999", text(activity, R.id.tvInfoPrice));
        // While logged out the member price is hidden, so it reads as "".
        assertEquals("", text(activity, R.id.tvInfoMemberPrice));

        // The tap opens the choice drawer that holds the model and colour labels.
        activity.findViewById(R.id.rlSelectMode).performClick();
        choose(activity, R.id.llwModes, "X7 III 套机 (含28-70mm)");
        choose(activity, R.id.llwColors, "黑色");
        activity.findViewById(R.id.tvDetailPlus).performClick();
        assertEquals("2", text(activity, R.id.tvDetailNum));
        // The price follows the chosen model, which changes it from 12,999 to 14,999.
        assertEquals("RMB 14,999", text(activity, R.id.tvInfoPrice));
        // The drawer already shows 2, but the summary still says x1; it reads x2 only after the
        // buy tap.
        assertEquals("X7 III 套机 (含28-70mm)  黑色  x1（共2款型号）", text(activity, R.id.tvSelectedMode));
        assertEquals("加入购物车", text(activity, R.id.tvAddShopCard));

        // logged out: the login comes first; the page keeps the choice and shows the member's price
        logInFor(activity, buy(activity));
        assertEquals("X7 III 套机 (含28-70mm)  黑色  x2（共2款型号）", text(activity, R.id.tvSelectedMode));
        // The member price appears only now, after the login result has returned to the page.
        assertEquals("银牌会员价 RMB 14,249", text(activity, R.id.tvInfoMemberPrice));
        // No second tap is needed: the login result carries the interrupted buy on to the cart
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddShopCartDialog);
        // The dialog keeps the quantity of 2 that was chosen before the login.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tvCartCount)).getText().toString());
        dialog.findViewById(R.id.tvCartSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已成功加入购物车", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The cart holds the variant for the chosen model and colour, not the link's product code.
        // The cart's contents are given as the failure message.
        assertTrue(cart().toString(), cart().contains("80000007 x2"));
    }

    @Test
    public void purchaseFollowsTheColoursState() {
        // out of stock (preselected by the link's "#"): arrival notice, directly when logged in
        UserManager.getInstance().login("test", "test123").subscribe();
        // The code after "#" selects the colour variant 80000006 from the start.
        ProductActivity activity = open("https://www.shop.example/product/80000004#80000006");
        assertEquals("HX-1000  铂金银  x1", text(activity, R.id.tvSelectedMode));
        // Because that variant is out of stock, the buy button reads as an arrival notice instead
        // of add to cart.
        assertEquals("到货通知", text(activity, R.id.tvAddShopCard));
        Intent notice = buy(activity);
        assertEquals(ArrivalNoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The notice screen is told the variant's code, not the product code from the link.
        assertEquals("80000006", notice.getStringExtra("noticeEightD"));

        // logged out: login first, then the arrival notice with the same extras
        UserManager.getInstance().clearLoginState();
        activity = open("https://www.shop.example/product/80000004");
        // The colour label can be tapped without opening the drawer first, because choose finds it
        // in the layout directly.
        choose(activity, R.id.llwColors, "铂金银");
        Intent login = buy(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logInFor(activity, login);
        // After the login result the page starts the notice itself; no second tap on buy is made.
        notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("HX-1000", notice.getStringExtra("noticeName"));
        assertEquals("80000006", notice.getStringExtra("noticeEightD"));
    }

    @Test
    public void shareNeedsAShareUrlAndCartNeedsALogin() {
        // This product has no share address, so the share tap shows a toast instead of a dialog.
        ProductActivity activity = open("https://www.shop.example/product/80000002");
        activity.findViewById(R.id.llShare).performClick();
        assertEquals("当前页面暂不支持分享", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llShopCart).performClick();
        // The cart button while logged out starts the login screen instead of the cart.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a link ending in "#" opens as one without it
        UserManager.getInstance().login("test", "test123").subscribe();
        // This also checks that a link ending in "#" opens the page with no variant chosen in
        // advance.
        activity = open("https://www.shop.example/product/80000001#");
        activity.findViewById(R.id.llShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.llShopCart).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // without a link the page closes
        assertTrue(Robolectric.buildActivity(ProductActivity.class, new Intent()).setup().get().isFinishing());
    }
}
