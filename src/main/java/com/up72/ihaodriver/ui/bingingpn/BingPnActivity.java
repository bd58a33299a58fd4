/*
 * Screen offering two ways to bind a device number: manual entry opens the setting screen
 * directly, while scanning first asks for the camera permission and then opens the scanner. It
 * closes itself when a BINDING_PN_SUCCESS click event arrives, which SettingPnActivity posts after
 * a successful bind.
 */
package com.up72.ihaodriver.ui.bingingpn;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.utils.PermissionTool;

import rx.functions.Action1;

public class BingPnActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvManual;
    private TextView tvScan;
    private RxPermissions rxPermissions;

    @Override
    protected int getContentView() {
        return R.layout.activity_binding_pn;
    }

    @Override
    protected void initView() {
        tvManual =  findViewById(R.id.tvManual);
        tvScan =  findViewById(R.id.tvScan);
    }

    @Override
    protected void initListener() {
        tvManual.setOnClickListener(this);
        tvScan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // onClick uses this instance for the scan button, so it must be set here before any tap is
        // handled.
        rxPermissions=new RxPermissions(this);
        initTitle(R.drawable.ic_back,"车机绑定");
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        // The base handling runs first for every event; only a successful bind finishes this
        // screen.
        super.onClickEvent(event);
        switch (event.type){
            case BINDING_PN_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvManual:
                // Type 1 with an empty pn means manual entry; SettingPnActivity parses pn only
                // when type is 2, so the field stays editable.
                RouteManager.getInstance().toSettingPn(BingPnActivity.this, 1, "");
                break;
            case R.id.tvScan:
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Both the user's grant and PermissionTool.isCameraCanUse must pass; if
                        // either fails the refusal toast is shown and no scanner opens.
                        if (aBoolean && PermissionTool.isCameraCanUse()) {
                            RouteManager.getInstance().toScanCode(BingPnActivity.this);
                        } else {
                            showToast("您已拒接了此权限");
                        }
                    }
                });
                break;
        }
    }
}
