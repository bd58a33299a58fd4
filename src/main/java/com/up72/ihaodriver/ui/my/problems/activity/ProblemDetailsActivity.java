/*
 * Shows one item either as a plain title and body text or as HTML in a WebView, chosen by the
 * intent's "type" extra. With type 1, the default, the ProblemModel that was passed in is shown
 * directly. Any other value reads the "model" extra as a MsgModel, requests its full details by
 * message id, and renders the returned content as HTML sized to the screen width. initView reads
 * the intent and chooses which widgets are visible, so it must run before initData fills them.
 */
package com.up72.ihaodriver.ui.my.problems.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.MsgService;

import retrofit2.Call;

/**
 * 问题详情
 */
public class ProblemDetailsActivity extends BaseActivity {

    private TextView tvDetails, tvTitle;
    private WebView wb;
    private ProblemModel model;
    private MsgModel msgModel;
    /**
     * 1 selects the common-problem text layout; any other value selects the message WebView
     * layout.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_problem_details;
    }

    @Override
    protected void initView() {
        // When the extra is missing, the value falls back to 1, the text layout.
        type = getIntent().getIntExtra("type", 1);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        wb = (WebView) findViewById(R.id.wb);
        wb.setBackgroundColor(Color.parseColor("#f4f5f6"));

        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        if (type == 1) {
            model = getIntent().getParcelableExtra("model");
            initTitle(R.drawable.ic_back, "常见问题");
            wb.setVisibility(View.GONE);
            tvDetails.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            msgModel = getIntent().getParcelableExtra("model");
            // The title bar shows the passed message's title until the detailed copy arrives and
            // replaces it.
            initTitle(R.drawable.ic_back, msgModel.getTitle());
            wb.setVisibility(View.VISIBLE);
            tvDetails.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The problem text comes entirely from the intent; only the message mode makes a network
        // request.
        if (type == 1) {
            if (model != null) {
                tvTitle.setText(model.getTitle());
                tvDetails.setText(model.getContent());
            }
        } else {
            if (msgModel != null) {
                showLoading();
                // Only the message id is sent. The returned MsgModel parameter hides the field, so
                // the updates below use the server's copy.
                Call<MsgModel> driverMessageDetails = Task.php(MsgService.class).getDriverMessageDetails(msgModel.getMessageId());
                driverMessageDetails.enqueue(new Callback<MsgModel>() {
                    @Override
                    public void onSuccess(@Nullable MsgModel msgModel) {
                        cancelLoading();
                        if (msgModel != null) {
                            tvTitle.setText(msgModel.getTitle());
                            initTitle(R.drawable.ic_back, msgModel.getTitle());
                            tvDetails.setText(msgModel.getContent());
                            if (type != 1) {
                                WindowManager wmManager = ProblemDetailsActivity.this.getWindowManager();
                                DisplayMetrics dm = new DisplayMetrics();
                                wmManager.getDefaultDisplay().getMetrics(dm);
                                // The page width is the screen width in density-independent pixels
                                // minus 25. For example, 1080 px at density 3.0 gives 360, so the
                                // page body and images are capped at 335.
                                int screenWidth = px2dip(ProblemDetailsActivity.this, dm.widthPixels) - 25;
                                String metaViewport = "<meta name='viewport' content='width=" + screenWidth + "; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0'>";
                                // 自适应屏幕宽度
                                String metaJavaScript = "<meta name='MobileOptimized' content='" + screenWidth + "'>";
                                // 限定图片大小
                                String setImgSize = "<style type='text/css'>body {width:" + screenWidth + "px ; margin:0px;} img{max-width:" + screenWidth + "px !important;height:auto;padding:0px;vertical-align: middle;}</style>";
                                // The server content is inserted unchanged into the body, after a
                                // head that carries the viewport, the width hint and the
                                // image-size style.
                                String result = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=gb2312'/>" +
                                        metaViewport +
                                        metaJavaScript +
                                        setImgSize
                                        + "</head><body>" +
                                        msgModel.getContent()
                                        + "</body></html>";
                                // The markup is loaded straight from the string, with no base URL
                                // or history URL supplied.
                                wb.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // Loading is cancelled in both outcomes; on failure the WebView stays
                        // empty and only the toast explains why.
                        cancelLoading();
                        showToast(error);
                    }
                });
            }
        }
    }

    /**
     * Converts pixels to density-independent pixels and rounds to the nearest whole number by
     * adding 0.5 before truncating. For example, 1080 px at density 2.75 is 392.7, plus 0.5 is
     * 393.2, truncated to 393.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
