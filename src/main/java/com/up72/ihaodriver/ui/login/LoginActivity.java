/*
 * Runs the driver login screen: it binds the name and password fields and the login, protocol,
 * register and WeChat buttons, asks for missing location and storage permissions each time the
 * screen starts, and hands credentials to a LoginPresenter created in initData. The presenter
 * reports back through the LoginContract.View callbacks implemented at the bottom: validation
 * errors and failures become toasts, loading toggles the progress display, and success opens the
 * main screen, stores an auto-login flag and closes this activity. Back must be pressed twice
 * within 1.5 seconds to leave.
 */
package com.up72.ihaodriver.ui.login;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.library.utils.PrefsUtils;
import com.up72.library.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

    private TextView tvLogin;
    private TextView tvUserProtocol;
    private EditText editUserName;
    private EditText editPass;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always counts as outside the window.
     */
    private long lastChickTime;

    private UMShareAPI mShareAPI;

    /**
     * Prefix of the auto-login preference key; the app version code is appended before writing.
     */
    private static final String IS_LOGIN = "IS_LOGIN";
    private LoginContract.Presenter presenter;


    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPass = (EditText) findViewById(R.id.editPass);
    }

    @Override
    protected void initListener() {
        tvLogin.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        findViewById(R.id.ivWx).setOnClickListener(this);
        findViewById(R.id.tvRegist).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Both fields are set only here, so clicks and the WeChat listener depend on this having
        // run first.
        mShareAPI = UMShareAPI.get(LoginActivity.this);

        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
       //申请权限
        List<String> permissionsList = new ArrayList<>();
        // Runtime permission requests exist from API 23 on; below that, nothing is requested.
        // Because this runs in onStart, the prompt comes back on every start until both
        // permissions are granted. The request code is 0.
        if (Build.VERSION.SDK_INT >= 23 && isNeedRequestPermissions(permissionsList)) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
        }
    }

    //收集尚未授予的权限
    private boolean isNeedRequestPermissions(List<String> permissions) {
        // SYSTEM_ALERT_WINDOW and WRITE_SETTINGS are granted only in the system settings, never by
        // a runtime request, so they are not collected here.
        addPermission(permissions, ACCESS_FINE_LOCATION);
        addPermission(permissions, WRITE_EXTERNAL_STORAGE);
        // The caller's list is filled as a side effect and then passed to requestPermissions, so
        // true means at least one permission is still missing.
        return permissions.size() > 0;
    }

    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission is an API 23 method, so this keeps its own version check even
            // though the caller checks too.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUserProtocol:
                RouteManager.getInstance().toUserProtocol(this);
                break;
            case R.id.tvRegist://注册
                RouteManager.getInstance().toRegisterActivity(this);
                break;
            case R.id.tvLogin:
                String name = editUserName.getText().toString();
                String pass = editPass.getText().toString();
                // Text is passed as typed, without trimming; the presenter does the emptiness
                // checks, and the device's Android id goes along as the third argument.
                presenter.login(name, pass, CommonUtil.getAndroidId(this));
                break;
            case R.id.ivWx:
                // Asks the social SDK for the WeChat account info; the result comes back through
                // umAuthListener.
                if (mShareAPI != null && umAuthListener != null) {
                    mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
        }
    }

    private void wxLogin(Map<String, String> data) {
        String openid = data.get("openid");
        String screen_name = data.get("screen_name");
        String us;
        if ("男".equals(data.get("gender"))) {
            us = "0";
        } else {
            us = "1";
        }
        String address = data.get("name");
        String headimgurl = data.get("iconurl");
        presenter.login(editUserName.getText().toString(), editPass.getText().toString(), CommonUtil.getAndroidId(this));
    }

    /**
     * Callbacks from the social SDK for the WeChat request; only onComplete acts, while start,
     * error and cancel are just logged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            log.e("登录开启");
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            // The WeChat result map goes to wxLogin; a QQ result is ignored.
            switch (shareMedia) {
                case WEIXIN:
                    wxLogin(map);
                    break;
                case QQ:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            log.e("登录错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            log.e("登录取消");
        }
    };

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms shows the toast and records 10,000; a second press at
        // 11,000 ms is 1,000 ms later, inside the window, so the activity closes; at 12,000 ms it
        // would toast again instead.
        if (System.currentTimeMillis() - lastChickTime > 1500) {
            showToast("再按一次退出");
            lastChickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserError(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onPasswordError(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onLoginSuccess() {
        showToast("登录成功");
        RouteManager.getInstance().toMain(this);
        //登录成功 写入标识 标识自动登录
        PrefsUtils.write(this, IS_LOGIN + SystemUtils.getVersionCode(this), true);
        finish();
    }

    @Override
    public void onLoginFailure(@NonNull String error) {
        showToast(error);
    }


}
