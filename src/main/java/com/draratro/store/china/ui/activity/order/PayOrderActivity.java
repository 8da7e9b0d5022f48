/*
 * Shows an already placed order, loaded by its id, and lets the user pay it, open its item list,
 * have its invoice mailed, or view three invoice help images. onCreate binds the views, wires the
 * click handlers, reads orderId and payWay from the intent and starts fetchOrder, then sets up the
 * invoice dialogs. The fetched OrderInfo is kept in a field, and bindOrderInfo copies it into the
 * views and into two item lists: the raw items feeding the horizontal RecyclerView, and the
 * gathered items passed to SubmitOrderCommodityListActivity. Payment goes through PayPresenter,
 * which reports back through the PayView methods; showPaySuccess swaps the pay button for a
 * success label.
 */
package com.draratro.store.china.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.ActivitySubscriber;
import com.draratro.store.china.bean.order.GetOrderResultJson;
import com.draratro.store.china.bean.order.OrderInfo;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.biz.order.OrderBiz;
import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.exception.ServerException;
import com.draratro.store.china.presenter.pay.PayPresenter;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.adapter.CommodityAdapter;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.dialog.ImageDialog;
import com.draratro.store.china.ui.utils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, PayPresenter.PayView {

    private TextView orderIdView, paySuccessView, allPriceView, freightView, submitNumView, orderListNumberView, consigneeAddrView,
            consigneeManView;
    private RoundTextView toPayButton, payWayButton, invoiceHeaderButton, remarksButton, checkInvoiceButton, invoiceCompanyButton,
            invoiceCompanyCodeButton;
    private RoundRelativeLayout invoiceCompanyLayout;  // 发票单位识别号layout
    private LinearLayout commodityListLayout; // 订单页面的商品列表
    private CommodityAdapter orderAdapter;
    private PayPresenter payPresenter;
    /**
     * Raw order items backing orderAdapter; the adapter holds this same list, so it is cleared and
     * refilled in place, never replaced.
     */
    private final ArrayList<ShopCartItem> distractList = new ArrayList<ShopCartItem>();
    /**
     * Items merged by OrderBiz.gatherItems for the full list screen; empty until an order has
     * loaded, which onClick relies on.
     */
    private final ArrayList<ShopCartItem> shopCartList = new ArrayList<ShopCartItem>();
    /**
     * Null until fetchOrder succeeds; onClick ignores the pay button while it is null.
     */
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder);
        bindViews();
        // Listeners first: setOnClickListener makes the pay button clickable again, so it must
        // not run after loadIntentOrder has decided that.
        setListeners();
        loadIntentOrder();
        setupInvoiceDialogs();
    }

    private void bindViews() {
        orderIdView = (TextView) findViewById(R.id.orderId);
        paySuccessView = (TextView) findViewById(R.id.paySuccess);
        toPayButton = (RoundTextView) findViewById(R.id.toPay);
        allPriceView = (TextView) findViewById(R.id.allPirce);
        freightView = (TextView) findViewById(R.id.freight);
        submitNumView = (TextView) findViewById(R.id.submitNum);
        consigneeAddrView = (TextView) findViewById(R.id.consigneeAddr);
        consigneeManView = (TextView) findViewById(R.id.consigneeMan);
        payWayButton = (RoundTextView) findViewById(R.id.payWay);
        invoiceHeaderButton = (RoundTextView) findViewById(R.id.invoiceHeader);
        remarksButton = (RoundTextView) findViewById(R.id.remarks);
        invoiceCompanyButton = (RoundTextView) findViewById(R.id.invoiceCompany);
        invoiceCompanyCodeButton = (RoundTextView) findViewById(R.id.invoiceCompanyCode);
        checkInvoiceButton = (RoundTextView) findViewById(R.id.checkInvoice);
        orderListNumberView = (TextView) findViewById(R.id.orderListNumber);
        commodityListLayout = (LinearLayout) findViewById(R.id.commodityList);
        invoiceCompanyLayout = (RoundRelativeLayout) findViewById(R.id.rlInvocecComany);

        // 为商品列表加入RecyclerView
        RecyclerView list = (RecyclerView) findViewById(R.id.orderList);
        // Horizontal strip of item views; the adapter gets distractList while it is still empty
        // and shows items once bindOrderInfo notifies it.
        list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        orderAdapter = new CommodityAdapter(PayOrderActivity.this, distractList);
        list.setAdapter(orderAdapter);
    }

    private void loadIntentOrder() {
        Intent orderIntent = getIntent();
        if (orderIntent != null) {
            String orderId = orderIntent.getStringExtra("orderId");
            String payWay = orderIntent.getStringExtra("payWay");
            // Both extras must be non-empty, or the activity finishes. finish does not end
            // onCreate, so the presenter and invoice dialogs are still set up after
            // this returns.
            if (!StringUtils.isEmpty(orderId) && !StringUtils.isEmpty(payWay)) {
                orderIdView.setText(orderId);
                toPayButton.setText(payWay);
                // Clickable only for the exact label 在线支付 (online payment); fetchOrder later
                // recomputes this from the server's payment type, which overrides this value.
                toPayButton.setClickable(payWay.equals("在线支付"));
                fetchOrder(orderId);
            } else {
                finish();
            }
        } else {
            finish();
        }

        // The presenter is created and attached on every path, including when the activity is
        // finishing, so payPresenter is set before any click can reach onClick.
        payPresenter = new PayPresenter(this);
        payPresenter.attachView(this);
    }

    private void setListeners() {
        toPayButton.setOnClickListener(this);
        checkInvoiceButton.setOnClickListener(this);
        commodityListLayout.setOnClickListener(this);
    }

    // 三个发票弹窗
    private void setupInvoiceDialogs() {
        TextView invoiceAbout = (TextView) findViewById(R.id.invoiceAbout);
        TextView invoiceDemo = (TextView) findViewById(R.id.invoicePerson);
        TextView invoiceCompany = (TextView) findViewById(R.id.invoiceComp);
        // Each tap builds a new ImageDialog showing one drawable; the three labels differ only in
        // the image.
        invoiceAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(PayOrderActivity.this, R.drawable.invoice_about).show();
            }
        });
        invoiceDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(PayOrderActivity.this, R.drawable.invoice_demo).show();
            }
        });
        invoiceCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(PayOrderActivity.this, R.drawable.invoice_company).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toPay:
                if (orderInfo != null) {
                    // Sends the order id with the final price trimmed of surrounding whitespace;
                    // taps before the order has loaded do nothing.
                    payPresenter.pay(orderInfo.getOrderId(), orderInfo.getFinalPrice().trim());
                }
                break;

            case R.id.commodityList:
                // shopCartList is filled only in bindOrderInfo, so a non-empty list implies
                // orderInfo is set for the quantity read below; before a load, or for an order
                // whose gathered items are empty, a tap only logs.
                if (shopCartList.size() != 0) {

                    final Intent intent = new Intent(PayOrderActivity.this, SubmitOrderCommodityListActivity.class);
                    intent.putExtra("SubmitOrderCommodityListActivity.shopCartGatherList", shopCartList);
                    intent.putExtra("SubmitOrderCommodityListActivity.quantity", orderInfo.getTotalQuantity().trim());
                    startActivity(intent);
                } else {
                    LogUtil.info("distractList:" + distractList);
                }

                break;

            case R.id.checkInvoice:
                // Uses the id shown on screen, which came from the intent, so a mail can be
                // requested before the order itself has loaded.
                sendInvoice(orderIdView.getText().toString());
                break;
        }
    }

    @Override
    public void showPaySuccess() {
        // Paid state: the success text replaces the pay button, which is removed from the layout.
        paySuccessView.setVisibility(View.VISIBLE);
        toPayButton.setVisibility(View.GONE);
    }

    @Override
    public void onPayStart() {

    }

    @Override
    public void onPayError() {

    }

    private void sendInvoice(String orderId) {
        final Dialog loading = DialogUtils.showLoadingDialog(PayOrderActivity.this, true);
        OrderBiz biz = new OrderBiz(this);

        biz.sendInvoiceMail(orderId).subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object o) {
                onSuccess((ResultMsgData) o);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first; then the loading dialog closes and
                // the message is toasted for server, API and I/O failures, while any other error
                // gets no toast here.
                super.onError(e);

                loading.dismiss();

                if (e instanceof ServerException) {
                    ToastUtils.show(e.getMessage());
                } else if (e instanceof ApiException) {
                    ToastUtils.show(e.getMessage());
                } else if (e instanceof IOException) {
                    ToastUtils.show(e.getMessage());
                }
            }

            // Reached from onNext; the result body is not inspected, so any delivered result shows
            // the mail-sent toast.
            public void onSuccess(ResultMsgData resultJson) {
                loading.dismiss();
                ToastUtils.show(R.string.payorder_sendmail);
            }
        });

    }

    private void fetchOrder(String orderId) {
        final Dialog dialog = DialogUtils.showLoadingDialog(PayOrderActivity.this);
        OrderBiz biz = new OrderBiz(this);

        biz.getOrder(orderId).subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object o) {
                onSuccess((GetOrderResultJson) o);
            }

            @Override
            public void onError(Throwable e) {
                // With the same handling as sendInvoice, the views stay unfilled after a failure,
                // orderInfo stays null and the pay button does nothing.
                super.onError(e);

                dialog.dismiss();

                if (e instanceof ServerException) {
                    ToastUtils.show(e.getMessage());
                } else if (e instanceof ApiException) {
                    ToastUtils.show(e.getMessage());
                } else if (e instanceof IOException) {
                    ToastUtils.show(e.getMessage());
                }
            }

            public void onSuccess(GetOrderResultJson resultJson) {
                dialog.dismiss();

                // Replaces any earlier order; the server's payment type now decides whether the
                // pay button is clickable, overriding the intent's payWay.
                orderInfo = resultJson.getResultData().getOrderInfo();
                LogUtil.info(orderInfo.toString());

                if ("在线支付".equals(orderInfo.getPaymentType())) {
                    toPayButton.setClickable(true);
                } else {
                    toPayButton.setClickable(false);
                }

                bindOrderInfo();
            }
        });

    }

    /**
     * Requires orderInfo to be set, which fetchOrder does just before calling it.
     */
    private void bindOrderInfo() {
        allPriceView.setText(orderInfo.getFinalPrice());
        freightView.setText(orderInfo.getFreight());
        submitNumView.setText(orderInfo.getTotalQuantity());
        orderListNumberView.setText(orderInfo.getTotalQuantityWithAround());
        consigneeAddrView.setText(orderInfo.getAddress().getAddressDetailForOrder());
        consigneeManView.setText(orderInfo.getAddress().getNameAndPhone());
        payWayButton.setText(orderInfo.getPaymentType());
        invoiceHeaderButton.setText(orderInfo.getInvoiceTitle());
        // 如果存在单位识别号
        if (!StringUtils.isEmpty(getIntent().getStringExtra("invoiceCompanyCode"))) {
            invoiceCompanyLayout.setVisibility(View.VISIBLE);
            invoiceCompanyCodeButton.setText(getIntent().getStringExtra("invoiceCompanyCode"));
        } else {
            invoiceCompanyLayout.setVisibility(View.GONE);
        }

        remarksButton.setText(orderInfo.getDeliveryReq());

        // Cleared first so a repeat load does not append duplicates, and refilled before notifying
        // so the adapter redraws from the new items.
        distractList.clear();
        distractList.addAll(orderInfo.getItems());
        orderAdapter.notifyDataSetChanged();

        shopCartList.clear();
        // Built from the same items but kept separately, since only the full list screen gets the
        // gathered form.
        shopCartList.addAll(OrderBiz.gatherItems(orderInfo.getItems()));
    }

}
