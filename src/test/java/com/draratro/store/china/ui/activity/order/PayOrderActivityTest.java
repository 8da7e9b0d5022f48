/*
 * Checks the payment screen for orders that are created straight through the business classes
 * against the rule's shop server, bypassing the checkout screens. placeOrder adds one unit of a
 * product to the cart, reads the cart lines and the first saved address, and creates the order,
 * answering its id. open then builds PayOrderActivity with that id, a payment-way label and an
 * empty company code. Each test logs in before and logs out after through CartSteps, and the paid
 * flag on PayTask is reset so the next test starts unpaid.
 */
package com.draratro.store.china.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.cart.CartSteps;
import com.draratro.store.china.biz.order.OrderBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void logIn() {
        CartSteps.logIn();
    }

    @After
    public void logOut() {
        PayTask.setPaid(false);
        CartSteps.logOut();
    }

    /** Orders the cart's lines to the first address, as the checkout does; answers the order id. */
    private static String placeOrder(String eightD, String payId) {
        CartSteps.add(eightD, 1);
        // toBlocking().single() waits for each call's single answer, so the cart lines and the
        // address are in hand before the order is created.
        List<ShopCartItem> lines = CartManager.getInstance().readCart().toBlocking().single().getResultData().getItemList();
        Addr address = new AddressBiz(RuntimeEnvironment.getApplication()).getAddressList().toBlocking().single()
                .getResultData().getAddressList().get(0);
        // The payment id given here and the payment-way label given to open are separate; the
        // tests pair 01 with online payment and 02 with cash on delivery.
        return new OrderBiz(RuntimeEnvironment.getApplication())
                .createOrder(payId, "工作日送货", "张三", "", address.getAddrNumber(), lines)
                .toBlocking().single().getResultData().getOrderId();
    }

    private static PayOrderActivity open(String orderId, String payWay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payWay", payWay);
        intent.putExtra("invoiceCompanyCode", "");
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    private static String text(PayOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineOrderIsShownPaidThroughAlipayAndItsInvoiceMailed() {
        PayOrderActivity pay = open(placeOrder("80000004", "01"), "在线支付");
        // One unit of product 80000004 gives a total of 2299.00, and the company invoice row is
        // hidden.
        assertEquals("2299.00", text(pay, R.id.allPirce));
        assertEquals("北京市北京市朝阳区建国路1号", text(pay, R.id.consigneeAddr));
        assertEquals("工作日送货", text(pay, R.id.remarks));
        assertEquals(View.GONE, pay.findViewById(R.id.rlInvocecComany).getVisibility());

        // the Alipay stand-in answers unpaid: the order stays to be paid
        View toPay = pay.findViewById(R.id.toPay);
        assertTrue(toPay.isClickable());
        // With the paid flag false the tap pays nothing: the pay button stays and no success view
        // appears.
        toPay.performClick();
        assertEquals(View.VISIBLE, toPay.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.paySuccess).getVisibility());

        PayTask.setPaid(true);
        // With the flag set the same tap succeeds, hiding the pay button and showing the success
        // view.
        toPay.performClick();
        assertEquals(View.GONE, toPay.getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.paySuccess).getVisibility());

        pay.findViewById(R.id.checkInvoice).performClick();
        assertEquals("发票已发送到您的邮箱", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.commodityList).performClick();
        Intent items = shadowOf(pay).getNextStartedActivity();
        assertEquals(SubmitOrderCommodityListActivity.class.getName(), items.getComponent().getClassName());
        // The item list screen receives the quantity as a string, here 1 for the single unit
        // ordered.
        assertEquals("1", items.getStringExtra("SubmitOrderCommodityListActivity.quantity"));
    }

    @Test
    public void onlyOnlinePaymentCanBePaid() {
        PayOrderActivity pay = open(placeOrder("80000004", "02"), "货到付款");
        assertEquals("货到付款", text(pay, R.id.payWay));
        assertFalse(pay.findViewById(R.id.toPay).isClickable());

        // an order the server does not have shows its message; without the extras the screen closes
        pay = open("8999999999", "在线支付");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The orderId extra is present but empty, and that alone is enough to close the screen.
        assertTrue(open("", "在线支付").isFinishing());
    }
}
