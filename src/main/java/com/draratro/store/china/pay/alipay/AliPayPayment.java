/*
 * Runs Alipay's blocking PayTask.payV2 for one order on the io scheduler and delivers its result
 * map to an OnPayListener on the main thread. pay builds the order string with buildOrderInfo, the
 * callable makes the call, and onNext sorts the result into success or failure. Anything the
 * callable throws ends in onPayFailed with no status. The listener is read when the result
 * arrives, not when pay starts.
 */
package com.draratro.store.china.pay.alipay;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order through Alipay's PayTask off the main thread and reports the outcome on the main
 * thread: resultStatus "9000" means paid, anything else not paid. The order string is Alipay's
 * app-pay form (method, charset, version and a biz_content with out_trade_no, total_amount and
 * subject).
 */
public class AliPayPayment {

    public static final String STATUS_SUCCESS = "9000";

    public interface OnPayListener {
        void onPaySuccess(String orderNo);

        void onPayFailed(String orderNo, String resultStatus, String memo);
    }

    private final Activity activity;
    /**
     * May be null, in which case every result is dropped.
     */
    private OnPayListener listener;

    public AliPayPayment(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * price goes into total_amount exactly as given; it is not formatted here.
     */
    public void pay(final String orderNo, final String price) {
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws JSONException {
                // true asks PayTask to show its loading indicator. The call blocks until the user
                // finishes, which is why it runs on io.
                return new PayTask(activity).payV2(buildOrderInfo(orderNo, price), true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A JSONException from buildOrderInfo, for example, arrives here with a
                        // null status and the exception message as memo.
                        if (listener != null)
                            listener.onPayFailed(orderNo, null, e.getMessage());
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        if (listener == null)
                            return;
                        // A null map or a missing resultStatus counts as failure with a null
                        // status. Any status other than "9000" is passed on unchanged, together
                        // with the map's memo.
                        String status = result == null ? null : result.get("resultStatus");
                        if (STATUS_SUCCESS.equals(status)) {
                            listener.onPaySuccess(orderNo);
                        } else {
                            listener.onPayFailed(orderNo, status, result == null ? null : result.get("memo"));
                        }
                    }
                });
    }

    private static String buildOrderInfo(String orderNo, String price) throws JSONException {
        JSONObject bizContent = new JSONObject();
        bizContent.put("out_trade_no", orderNo);
        bizContent.put("total_amount", price);
        // The order number is also used as the subject.
        bizContent.put("subject", orderNo);
        // biz_content is URI-encoded because its JSON holds characters such as '{', '"', ',' and
        // possibly '&' that would break the key=value& form; the other parameters are fixed
        // literals.
        return "method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content=" + Uri.encode(bizContent.toString());
    }
}
