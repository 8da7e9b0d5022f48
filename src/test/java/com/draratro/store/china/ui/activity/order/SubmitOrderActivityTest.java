/*
 * Walks the checkout screen starting from a real cart: products are added through CartSteps, the
 * cart screen is opened and checked out, and the intent it starts opens SubmitOrderActivity. The
 * item list, invoice, payment-way and address screens are opened from the intent each click
 * starts, and their results are fed back as Android would through follow and answer. A submit is
 * checked on screen and also by reading the created order back from the server with OrderBiz. The
 * cart screen is kept in a field so the first test can see it empty once the order is placed.
 */
package com.draratro.store.china.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.order.OrderInfo;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.cart.CartSteps;
import com.draratro.store.china.biz.order.OrderBiz;
import com.draratro.store.china.ui.activity.AddrListActivity;
import com.draratro.store.china.ui.activity.ShopCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    /**
     * Set by checkoutOf and read after submitting, to check that the order emptied the cart.
     */
    private ShopCartActivity cart;

    @Before
    public void logIn() {
        CartSteps.logIn();
    }

    @After
    public void logOut() {
        CartSteps.logOut();
    }

    /** Adds one of each product to the cart and checks it out from the cart screen. */
    private Intent checkoutOf(String... eightDs) {
        for (String eightD : eightDs) {
            CartSteps.add(eightD, 1);
        }
        // The cart screen is opened only after every product is added, so the checkout carries all
        // the lines.
        cart = CartSteps.openCart();
        return CartSteps.checkout(cart);
    }

    private static SubmitOrderActivity open(Intent checkout) {
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, checkout).setup().get();
        // Idling the main looper lets work posted during setup run before any view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return order;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the click starts, as Android would, and hands its result back. */
    private static <T extends Activity> T follow(Activity from, int clickId, Class<T> screen) {
        from.findViewById(clickId).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The sub-screen is built with the very intent that was started, so its getIntent() is the
        // one answer passes back.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void answer(Activity from, Activity screen) {
        // The sub-screen must already be finishing after its choice or submit; its result code and
        // intent then go to the order screen, and the looper is idled so the update reaches the
        // views.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void acceptRules(Activity order) {
        // Every child of the rules layout is clicked once; submit refuses to go on until the rules
        // are accepted.
        LinearLayout rules = (LinearLayout) order.findViewById(R.id.llOrderRule);
        for (int i = 0; i < rules.getChildCount(); i++) {
            rules.getChildAt(i).performClick();
        }
    }

    @Test
    public void checkoutShowsTheFirstAddressAndSubmitsTheOrderToPayment() {
        SubmitOrderActivity order = open(checkoutOf("80000001", "80000005"));
        assertEquals("张三  13800000000", text(order, R.id.consigneeMan));
        assertEquals("北京市北京市朝阳区建国路1号", text(order, R.id.consigneeAddr));
        assertEquals("张三", text(order, R.id.tvInvoiceHeader));
        assertEquals("在线支付", text(order, R.id.tvPayWay));
        assertEquals("0.00", text(order, R.id.freight));
        // Two units come to 13,148.00 with 0.00 freight; the screen groups thousands and prefixes
        // RMB, while the server later reports the same sum as 13148.00.
        assertEquals("RMB 13,148.00", text(order, R.id.allPirceCenter));
        assertEquals(2, ((LinearLayout) order.findViewById(R.id.llOrderRule)).getChildCount());

        SubmitOrderCommodityListActivity items = follow(order, R.id.commodityList, SubmitOrderCommodityListActivity.class);
        assertEquals("共2 件", text(items, R.id.tvBtnRight));
        assertEquals(2, ((RecyclerView) items.findViewById(R.id.orderListView)).getAdapter().getItemCount());

        SubmitOrderInvoiceActivity invoice = follow(order, R.id.rlInvoiceHeader, SubmitOrderInvoiceActivity.class);
        invoice.findViewById(R.id.llCompany).performClick();
        ((EditText) invoice.findViewById(R.id.invoiceDetail)).setText("示例（中国）有限公司");
        ((EditText) invoice.findViewById(R.id.invoice_company_et)).setText("91110000abcdefgh12");
        invoice.findViewById(R.id.invoice_btn).performClick();
        answer(order, invoice);
        assertEquals("示例（中国）有限公司", text(order, R.id.tvInvoiceHeader));
        // The tax id typed in lower case comes back upper-cased, both on screen and in the payment
        // screen's extra.
        assertEquals("91110000ABCDEFGH12", text(order, R.id.tvInvoiceCode));

        acceptRules(order);
        order.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("在线支付", pay.getStringExtra("payWay"));
        assertEquals("91110000ABCDEFGH12", pay.getStringExtra("invoiceCompanyCode"));
        // Submitting starts the payment screen with the new order id and finishes the checkout.
        assertTrue(order.isFinishing());
        OrderInfo created = new OrderBiz(order).getOrder(pay.getStringExtra("orderId")).toBlocking().single()
                .getResultData().getOrderInfo();
        assertEquals("13148.00", created.getFinalPrice());
        assertEquals("示例（中国）有限公司", created.getInvoiceTitle());
        // the refresh event made the open cart read the server's cart again: the lines were ordered
        CartSteps.idle(cart.findViewById(R.id.cartList));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartEmpty).getVisibility());
    }

    @Test
    public void paymentWayAndAddressChoicesFollowTheAddressCity() {
        // a Shenzhen address made the default: dearer freight there, and no cash on delivery
        AddressBiz book = new AddressBiz(RuntimeEnvironment.getApplication());
        // addAddress answers the new address number, which is then made the default.
        String shenzhen = book.addAddress("李四", "F", "lisi@shop.example", "440", "4403", "南山区科技园1号", "518000",
                "0755", "26000000", "", "13900000000").toBlocking().single().getResultData().getAddrNumber();
        book.setDefaultAddress(shenzhen).toBlocking().single();
        // the checkout shows the first address (Beijing) and its city's freight and payment ways
        SubmitOrderActivity order = open(checkoutOf("80000005"));
        assertEquals("张三  13800000000", text(order, R.id.consigneeMan));
        // Only product 80000005 is ordered here, and freight for the first address is 15.00.
        assertEquals("15.00", text(order, R.id.freight));

        SubmitOrderPayWayActivity payWays = follow(order, R.id.llPayWay, SubmitOrderPayWayActivity.class);
        // Row 1 of the payment ways is cash on delivery, which the first address's city offers.
        View cashOnDelivery = CartSteps.row(payWays.findViewById(R.id.recyclerView), 1);
        assertEquals("货到付款", ((TextView) cashOnDelivery.findViewById(R.id.citySpecificName)).getText().toString());
        cashOnDelivery.performClick();
        answer(order, payWays);
        assertEquals("货到付款", text(order, R.id.tvPayWay));

        AddrListActivity addresses = follow(order, R.id.consignee, AddrListActivity.class);
        CartSteps.row(addresses.findViewById(R.id.viewAddrlist), 1).performClick();
        answer(order, addresses);
        assertEquals("李四  13900000000", text(order, R.id.consigneeMan));
        // Choosing the second address changes freight to 25.00 and puts the payment way back to
        // online payment.
        assertEquals("25.00", text(order, R.id.freight));
        assertEquals("在线支付", text(order, R.id.tvPayWay));
        // the amount payable, from the cart of the default address, is what the order charges
        assertEquals("RMB 174.00", text(order, R.id.allPirceCenter));

        acceptRules(order);
        order.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        OrderInfo created = new OrderBiz(order).getOrder(pay.getStringExtra("orderId")).toBlocking().single()
                .getResultData().getOrderInfo();
        // The created order keeps online payment, the 174.00 shown on screen and the chosen
        // address.
        assertEquals("在线支付", created.getPaymentType());
        assertEquals("174.00", created.getFinalPrice());
        assertEquals("广东省深圳市南山区科技园1号", created.getAddress().getAddressDetailForOrder());
    }

    @Test
    public void submitNamesTheFirstMissingField() {
        Intent checkout = checkoutOf("80000004");
        // The same checkout intent is reopened after each change on the server, so every open
        // reads the current address list again.
        SubmitOrderActivity order = open(checkout);
        order.findViewById(R.id.submit).performClick();
        // Submitting before the rules are accepted shows the read-and-agree toast and keeps the
        // screen open.
        assertEquals("请阅读并同意下单规则", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());

        AddressBiz addresses = new AddressBiz(RuntimeEnvironment.getApplication());
        Addr seeded = addresses.getAddressList().toBlocking().single().getResultData().getAddressList().get(0);
        addresses.deleteAddress(seeded.getAddrNumber()).toBlocking().single();
        order = open(checkout);
        // With no address at all the load still ends: the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        acceptRules(order);
        order.findViewById(R.id.submit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // The consignee name is left empty, and since the invoice title starts as the consignee's
        // name, as the first test shows, the invoice title check is the next to fail.
        addresses.addAddress("", "M", "", "110", "1101", "朝阳区建国路2号", "100022", "", "", "", "13800000001")
                .toBlocking().single();
        order = open(checkout);
        acceptRules(order);
        order.findViewById(R.id.submit).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }
}
