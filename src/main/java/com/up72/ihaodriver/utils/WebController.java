/*
 * Sets up a WebView with JavaScript and DOM storage, reports page loading to the Callback, and
 * exposes itself to the page's scripts under the name "android". Oil number, gun number and
 * station model are stored by the setters and read when the page calls toPay, so they must be set
 * before then or PayActivity receives 0 and null. goBack walks the page history and hands over to
 * Callback.onFinish once it is empty.
 */
package com.up72.ihaodriver.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.ui.oilcard.PayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 配置WebView并提供给网页调用的 "android" 接口：
 * android.toPay(orderSn, amount) 打开收银台，android.submitExam() 答题提交后退出。
 */
public class WebController {
    private WebView webView;
    private Callback callback;
    private Activity activity;
    private long oilNo;
    private long gunNo;
    private OilStationListModel stationListModel;

    public WebController(WebView webView, Callback callback, Activity activity) {
        this.webView = webView;
        this.callback = callback;
        this.activity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Each page start shows the loading state and each finish hides it, through the callback
        // given to the constructor.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebController.this.callback.loading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebController.this.callback.loading(false);
            }
        });
        // Only methods annotated with JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "android");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 网页能后退则后退，否则关闭
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            callback.onFinish();
        }
    }

    public void sOilNo(long oilNo) {
        this.oilNo = oilNo;
    }

    public void sGunNo(long gunNo) {
        this.gunNo = gunNo;
    }

    public void setStationListModel(OilStationListModel stationListModel) {
        this.stationListModel = stationListModel;
    }

    /**
     * 输入金额页下单后调用：带订单号和金额进入收银台
     */
    @JavascriptInterface
    public void toPay(final String orderSn, final String amount) {
        // Calls from JavaScript arrive on a WebView thread, not the UI thread, so the activity is
        // started from runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("orderSn", orderSn);
                intent.putExtra("amount", amount);
                intent.putExtra("oilNo", oilNo);
                intent.putExtra("gunNo", gunNo);
                intent.putExtra("oilStationListModel", stationListModel);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 答题提交后调用
     */
    @JavascriptInterface
    public void submitExam() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a SUBMIT_EXAM ClickEvent is posted on the default EventBus; any reaction
                // lives in its subscribers.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SUBMIT_EXAM, null, ""));
            }
        });
    }

    public interface Callback {
        void loading(boolean show);

        void onFinish();
    }
}
