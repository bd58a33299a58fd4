/*
 * Shows a web page in a WebView: initData wraps the view in a WebController with this fragment as
 * its callback and loads WEB_URL, and the controller's loading callbacks show or hide the base
 * loading indicator.
 */
package com.up72.ihaodriver.ui.business;

import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.utils.WebController;
import com.up72.library.utils.StringUtils;

public class BusinessFragment extends BaseFragment implements WebController.Callback {


    /**
     * Built in initData; it receives the WebView, this fragment as callback and the hosting
     * activity.
     */
    private WebController controller;
    public static final String WEB_URL = "http://b.business.example/";
    private WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_business;
    }


    @Override
    protected void initView(@NonNull View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        // Uses the webView found in initView, so that lookup has to have run before this call.
        controller = new WebController(webView, this, getActivity());
        if (controller != null && !StringUtils.isEmpty(WEB_URL)) {
            //加载网页
            controller.loadUrl(WEB_URL);
        }

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void loading(boolean visibility) {
        // True shows the base loading indicator and false cancels it.
        if (visibility) {
            showLoading();
        } else {
            cancelLoading();
        }
    }
}
