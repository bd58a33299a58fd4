/*
 * Shows a web page in a WebView driven by WebController. The launching intent supplies the URL,
 * oil number, gun number and station model, which are handed to the controller. The controller
 * calls back to show or hide the loading indicator and to close the screen. Back presses go to the
 * controller, and the title's right action shares the URL.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.view.View;
import android.webkit.WebView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.utils.Share;
import com.up72.ihaodriver.utils.WebController;
import com.up72.library.utils.StringUtils;

public class CzbWebViewActivity extends BaseActivity implements WebController.Callback {

    /**
     * Intent extra key for the page URL; the other extras are read by literal keys.
     */
    public static final String WEB_URL = "WEB_URL";
    private String url;
    private int type;

    private WebController controller;

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        // Created here; initData skips loading entirely when the controller is null.
        controller = new WebController(webView, this, this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Without extras nothing loads and no title is set. Missing oilNo or gunNo default to 0.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        initTitle(R.drawable.ic_back, "输入金额");
        url = getIntent().getExtras().getString(WEB_URL, null);
        long oilNo = getIntent().getExtras().getLong("oilNo");
        long gunNo = getIntent().getExtras().getLong("gunNo");
        OilStationListModel stationListModel = getIntent().getParcelableExtra("oilStationListModel");
        // A missing or empty URL leaves the titled screen blank and makes the share action do
        // nothing.
        if (url == null || url.length() <= 0) return;
        if (controller == null) return;
        controller.loadUrl(url);
        controller.sOilNo(oilNo);
        controller.sGunNo(gunNo);
        controller.setStationListModel(stationListModel);
    }


    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // A SUBMIT_EXAM click event closes this screen.
            case SUBMIT_EXAM://退出

                finish();

                break;
            default:

                break;
        }
    }

    @Override
    public void loading(boolean op) {
        if (op) {
            showLoading();
        } else {
            cancelLoading();
        }

    }

    @Override
    public void onBackPressed() {
        // The activity does not finish here. It closes when the controller calls onFinish or a
        // SUBMIT_EXAM event arrives.
        controller.goBack();
    }

    @Override
    public void onFinish() {
        finish();
    }


    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        if (!StringUtils.isEmpty(url)) {
            Share.with(this).shareDialog(url);
        }
    }
}
