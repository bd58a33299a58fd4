/*
 * Builds a WebController over the page's WebView with this activity as its callback, then loads
 * the intent's WEB_URL. The controller reports loading through loading, which toggles the spinner
 * and takes the page title, and closes the screen through onFinish; back presses are handed to it.
 * A SUBMIT_EXAM click event also closes the screen, but only when the intent's type is 2.
 */
package com.up72.ihaodriver.ui.web;

import android.webkit.WebView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.utils.WebController;

/**
 * Shows the web page of the intent's URL, titled by the page. Type 2 is the exam page, which
 * closes when the exam is submitted.
 */
public class WebViewActivity extends BaseActivity implements WebController.Callback {

    public static final String WEB_URL = "WEB_URL";
    private WebView webView;
    private WebController controller;
    /**
     * Read from the intent extra "type", which defaults to 0 when absent.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        controller = new WebController(webView, this, this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "");
        type = getIntent().getIntExtra("type", 0);
        String url = getIntent().getStringExtra(WEB_URL);
        // A null or empty URL leaves the page blank with an empty title.
        if (url != null && url.length() > 0) {
            controller.loadUrl(url);
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        // super first, so BaseActivity's handling, including any ANDROID_ID logout, still runs for
        // every event.
        super.onClickEvent(event);
        if (event.type == ClickEvent.Type.SUBMIT_EXAM && type == 2) {
            finish();
        }
    }

    @Override
    public void loading(boolean op) {
        if (op) {
            showLoading();
        } else {
            cancelLoading();
            // Each finished load replaces the title with the page's own title; a null title keeps
            // the previous one.
            if (webView.getTitle() != null) {
                initTitle(R.drawable.ic_back, webView.getTitle());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether back closes the screen depends on the
        // controller calling onFinish.
        controller.goBack();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
