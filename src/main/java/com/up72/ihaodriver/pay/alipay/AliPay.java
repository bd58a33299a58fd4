/*
 * Starts an app payment. orderInfo turns a PayModel into the request string. start runs the
 * blocking PayTask on a new thread, then posts the result through a main-looper Handler so every
 * callback runs on the UI thread. The only shared state is the lazily created singleton and its
 * handler.
 */
package com.up72.ihaodriver.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.up72.ihaodriver.pay.PayModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝支付: builds the order string from the model and AlipayKeys.APPID, runs PayTask.payV2 off the
 * main thread and reports its resultStatus to the callback on the main thread.
 */
public class AliPay {
    private static AliPay instance;
    /**
     * Bound to the main looper, so callbacks posted through it may update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface IPayCallback {
        void onSuccess();

        void onConfirm();

        void onCancel();

        void onFailure(String info);
    }

    public static synchronized AliPay getInstance() {
        if (instance == null) {
            instance = new AliPay();
        }
        return instance;
    }

    public void start(final Activity activity, PayModel model, final IPayCallback callback) {
        final String orderInfo = orderInfo(model);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // and not on the caller's.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callback.onSuccess();
                        } else if ("8000".equals(status) || "6004".equals(status)) {
                            callback.onConfirm();
                        } else if ("6001".equals(status)) {
                            callback.onCancel();
                        } else {
                            // Any other status, including a missing one, reaches onFailure with
                            // the memo entry. If the map has no memo, that entry is null.
                            callback.onFailure(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    private String orderInfo(PayModel model) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("out_trade_no", model.getSn());
            biz.put("total_amount", model.getPayMoney());
            biz.put("subject", model.getSubject());
            biz.put("product_code", "QUICK_MSECURITY_PAY");
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so start fails at once instead of sending an
            // incomplete order.
            throw new IllegalArgumentException(e);
        }
        // The JSON text is placed in the string as it is. For example, sn "A1" and money "0.01"
        // give biz_content={"out_trade_no":"A1","total_amount":"0.01",...}, followed by charset,
        // method, timestamp and version.
        return "app_id=" + AlipayKeys.APPID + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + model.getAddTimeStr() + "&version=1.0";
    }
}
