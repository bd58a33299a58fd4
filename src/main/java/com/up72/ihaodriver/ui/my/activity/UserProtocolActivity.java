/*
 * Shows a protocol text fetched from the server inside a WebView. initView configures the WebView,
 * and initData sets the title, shows a loading indicator and starts the request. The success
 * callback wraps the returned HTML content in a page sized to the screen width. Both the success
 * and failure callbacks end by calling cancelLoading, so the indicator is dismissed however the
 * request ends.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.UserService;

/**
 * Desc  司机服务合作协议
 */
public class UserProtocolActivity extends BaseSwipeBackCompatActivity {

    /**
     * Assigned in initView; the request callback writes into it, so it must be set before a
     * response arrives.
     */
    private WebView wb;

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_protocol;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        wb = (WebView) findViewById(R.id.wb);
        // Light grey page colour, which shows through once the content's own background colours
        // are stripped in the callback.
        wb.setBackgroundColor(Color.parseColor("#f4f5f6"));
        // Lets scripts embedded in the returned content run.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "Lumen司机服务合作协议");
        // Paired with cancelLoading, which runs in both callbacks of userContext.
        showLoading();
        userContext();
    }
    public void userContext() {
        // The request runs asynchronously through enqueue; the argument 0 is passed to the service
        // as is.
        Task.php(UserService.class).getUserProtocol(0).enqueue(new Callback<BalanceDetailsModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                // Only a non-null model whose success flag equals 1 is rendered; any other reply
                // leaves the WebView empty, but the indicator is still dismissed below.
                if (model != null && model.getIsSuccess() == 1) {
                    //获取屏幕尺寸
                    WindowManager wm = getWindowManager();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    //根据屏幕宽度调整显示
                    int s = px2dip(UserProtocolActivity.this, outMetrics.widthPixels) - 25;
                    String meta = "<meta name='viewport' content='width=" + s + "; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0'>";
                    String meta1 = "<meta name='MobileOptimized' content='" + s + "'>";
                    // The body width and the image max-width both use s, so wide images shrink to
                    // fit instead of overflowing; height:auto keeps their aspect ratio.
                    String meta2 = "<style type='text/css'>body {width:" + s + "px ; margin:10px;} img{max-width:" + s + "px !important;height:auto;padding:0px;vertical-align: middle;}</style>";
                    //去掉内部设置的 背景色
                    String content = model.getContent().replace("background-color", " ");
                    String html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=gb2312'/>" + meta + meta1+ meta2+"</head><body>" + content + "</body></html>";
                    // Loaded from a string with a null base URL, so relative links or images in
                    // the content have no base to resolve against.
                    wb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
                cancelLoading();
            }
            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        });
    }

    /**
     * Divides physical pixels by display density and adds 0.5 before truncating, so the result is
     * rounded to the nearest whole number; e.g. 1080 px at density 2.75 is 392.7, plus 0.5 gives
     * 393.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
