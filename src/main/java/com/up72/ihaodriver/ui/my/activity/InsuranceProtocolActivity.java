/*
 * Fetches the insurance agreement's HTML from OrderService and renders it in a WebView sized to
 * the screen width. initView enables JavaScript and wide-viewport overview mode. initData then
 * shows the loading indicator and starts insuranceContext. Its callback wraps the returned content
 * in a page whose viewport, body and image widths all come from the screen width in dp minus 25.
 * The indicator is cancelled on every reply: success, failure, or no body.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.up72.ihaodriver.ui.order.OrderService;

import retrofit2.Call;

public class InsuranceProtocolActivity extends BaseSwipeBackCompatActivity {
    private WebView wb;

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_protocol;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        wb = (WebView) findViewById(R.id.wb);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "保险协议");
        showLoading();
        insuranceContext();
    }

    public void insuranceContext() {
        // The argument 0 is passed unchanged to getInsuranceContext, and the request runs
        // asynchronously once it is enqueued below.
        Call<BalanceDetailsModel> call = Task.php(OrderService.class).getInsuranceContext(0);
        Callback<BalanceDetailsModel> callback = new Callback<BalanceDetailsModel>() {
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (model != null) {
                    // The page is loaded only when getIsSuccess is 1. A null model or any other
                    // value leaves the WebView blank and just removes the indicator.
                    if (model.getIsSuccess() == 1) {
                        WindowManager wm = getWindowManager();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(outMetrics);
                        // Example: a 1080 px wide screen at density 3.0 converts to 360 dp, so
                        // width is 335, and every meta and style rule below uses 335.
                        int width = px2dip(InsuranceProtocolActivity.this, outMetrics.widthPixels) - 25;

                        String str = "<meta name='viewport' content='width=" + width + "; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0'>";
                        String str2 = "<meta name='MobileOptimized' content='" + width + "'>";
                        String str3 = "<style type='text/css'>body {width:" + width + "px ; margin:10+px;} img{max-width:" + width + "px !important;height:auto;padding:0px;vertical-align: middle;}</style>";
                        // Every occurrence of the text "background-color" in the content is
                        // replaced by a space, so those declarations no longer name that property.
                        String s = model.getContent().replace("background-color", " ");

                        // The three header strings go into the head and the edited content into
                        // the body. The page is passed as a string with a null base URL and a null
                        // history URL.
                        wb.loadDataWithBaseURL(null, "<html><head><meta http-equiv='Content-Type' content='text/html; charset=gb2312'/>" + str + str2 + str3 + "</head><body>" + s + "</body></html>", "text/html", "utf-8", null);
                    }
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        };
        call.enqueue(callback);
    }

    /**
     * 把pix转换成dp
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp. For example, 1080 px at density
        // 2.75 is 392.7, which becomes 393.
        return (int) (pxValue / scale + 0.5f);
    }
}
