// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app): a billing service that takes
// no money. Every payment answers unpaid (resultStatus 6001, cancelled) unless a test's own call
// setPaid(true) says the next payments are paid; then it answers 9000 with the order's
// out_trade_no and total_amount read from the signed order string.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean paid;
    private static int tradeCount;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether the following payments are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String getVersion() {
        // The stub returns fixed text, while the SDK reports the version of the SDK linked into
        // the app.
        return "15.5.0-stub";
    }

    /**
     * No payment screen is shown and no Alipay service is contacted, unlike the SDK, which opens
     * its payment flow using the activity. Here the answer rests only on setPaid and orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", STATUS_CANCELLED);
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        Map<String, String> params = parse(orderInfo);
        JSONObject response = new JSONObject();
        try {
            JSONObject biz = params.containsKey("biz_content")
                    ? new JSONObject(params.get("biz_content")) : new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", params.get("app_id"));
            response.put("out_trade_no", biz.optString("out_trade_no", params.get("out_trade_no")));
            response.put("total_amount", biz.optString("total_amount", params.get("total_fee")));
            response.put("trade_no", nextTradeNo());
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息无效");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", STATUS_PAID);
        result.put("memo", "");
        return result;
    }

    /** The older call: the same answer as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
    }

    private static synchronized String nextTradeNo() {
        tradeCount++;
        return String.valueOf(System.currentTimeMillis()) + tradeCount;
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        if (orderInfo == null) {
            return params;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = Uri.decode(pair.substring(eq + 1));
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                params.put(pair.substring(0, eq), value);
            }
        }
        return params;
    }
}
