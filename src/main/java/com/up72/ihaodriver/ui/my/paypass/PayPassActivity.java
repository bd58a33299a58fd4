/*
 * Sets a six-digit payment password in two stages. First the user confirms identity with the login
 * password, which goes to LoginPresenter together with the cached login name and the device id;
 * onLoginSuccess then swaps the login form for the digit grid. The code must be typed twice: the
 * first entry is kept in firstPass, and a matching second entry is sent to PayPassPresenter with
 * the user's uid. On success the cached user is marked as having a pay password and the screen
 * closes; a mismatch or a failure restarts entry from the first code.
 */
package com.up72.ihaodriver.ui.my.paypass;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.ui.login.LoginContract;
import com.up72.ihaodriver.ui.login.LoginPresenter;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.library.utils.StringUtils;

/**
 * 功能: 支付密码设置页面
 */

public class PayPassActivity extends BaseActivity implements View.OnClickListener,LoginContract.View, PayPassContract.PayPassView {
    private LoginContract.Presenter loginPresenter;
    private PayPassContract.PayPassPresenter changePayPassPresenter;
    private LinearLayout layLoginPass;
    private GridPasswordView passwordView;
    private LinearLayout layPass;
    private EditText etPwd;
    private TextView tvSure;
    private TextView tvInfo;
    /**
     * Empty means the first entry is still awaited; it is reset on a mismatch and on a failed
     * request.
     */
    private String firstPass = ""; //先记录第一次


    @Override
    protected int getContentView() {
        return R.layout.activity_pay_pass;
    }

    @Override
    protected void initView() {
        layLoginPass = (LinearLayout) findViewById(R.id.layLoginPass);
        layPass = (LinearLayout) findViewById(R.id.layPass);
        etPwd = (EditText) findViewById(R.id.etPwd);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        passwordView = (GridPasswordView) findViewById(R.id.passwordView);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"支付密码");
        loginPresenter = new LoginPresenter(this);
        changePayPassPresenter = new PayPassPresenter(this);
        firstPass = "";
    }

    @Override
    protected void initListener() {
        tvSure.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Partial entries are ignored; the flow moves on only when all six digits are
                // present.
                if(psw.length() == 6) {
                    if(StringUtils.isEmpty(firstPass)){
                        firstPass = psw;
                        passwordView.clearPassword();
                        tvInfo.setText("请再次输入六位数支付密码");
                    }else if(firstPass.equals(psw)){
                        showLoading();
                        // Sends the grid's current value, which equals firstPass at this point;
                        // either pay-password callback hides the loading indicator again.
                        changePayPassPresenter.getSettingPayPass(UserManager.getInstance().getUserModel().getUid(), passwordView.getPassWord());

                    }else {
                        firstPass = "";
                        passwordView.clearPassword();
                        tvInfo.setText("支付密码不一致请重新输入");
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // The login name comes from the cached user, the typed password is trimmed, and
                // the device id is sent along with them.
                loginPresenter.login(UserManager.getInstance().getUserModel().getLoginName(), etPwd.getText().toString().trim(), CommonUtil.getAndroidId(this));
                break;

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
    public void onLoginSuccess() { //登录成功
        layLoginPass.setVisibility(View.GONE);
        layPass.setVisibility(View.VISIBLE);
        // Simulates a tap on the grid as soon as it becomes visible.
        passwordView.performClick();
    }

    @Override
    public void onLoginFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onPayPassSuccess(@NonNull String info) {
        finish();
        cancelLoading();
        // Flags the cached user with isSetedPayPw 1 and writes it back through UserManager.
        UserModel userModel = UserManager.getInstance().getUserModel();
        userModel.setIsSetedPayPw(1);
        UserManager.getInstance().update(userModel);
        showToast("支付密码设置成功");
    }

    @Override
    public void onPayPassFailure(@NonNull String error) {
        // Returns to the first-entry state with its prompt, so both codes must be typed again.
        firstPass = "";
        tvInfo.setText("请输入六位数支付密码");
        passwordView.clearPassword();
        showToast(error);
        cancelLoading();
    }
}
