/*
 * Turns AliPayPayment's callbacks into PayView calls for one screen. The constructor registers a
 * single listener that maps payment success to showPaySuccess and failure to onPayError. pay tells
 * the view it has started before it hands the order to the payment. Any view call is skipped while
 * no view is attached.
 */
package com.draratro.store.china.presenter.pay;

import android.app.Activity;

import com.draratro.store.china.pay.alipay.AliPayPayment;

/**
 * Pays an order with Alipay for the order screen and tells its view how it went.
 */
public class PayPresenter {

    public interface PayView {
        void showPaySuccess();

        void onPayStart();

        void onPayError();
    }

    private final AliPayPayment payment;
    /**
     * Null until attachView is called, so results that arrive before then are dropped.
     */
    private PayView view;

    public PayPresenter(Activity activity) {
        payment = new AliPayPayment(activity);
        payment.setOnPayListener(new AliPayPayment.OnPayListener() {
            @Override
            public void onPaySuccess(String orderNo) {
                if (view != null)
                    view.showPaySuccess();
            }

            @Override
            public void onPayFailed(String orderNo, String resultStatus, String memo) {
                if (view != null)
                    view.onPayError();
            }
        });
    }

    public void attachView(PayView view) {
        this.view = view;
    }

    public void pay(String orderId, String amount) {
        if (view != null)
            view.onPayStart();
        payment.pay(orderId, amount);
    }
}
