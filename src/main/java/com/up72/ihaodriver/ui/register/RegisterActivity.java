/*
 * Runs the phone-number registration screen: initView binds the form, initListener wires clicks,
 * and initData creates the RegisterPresenter that every click delegates to. The presenter reports
 * back only through the RegisterContract.View callbacks below, which show toasts, toggle the
 * loading overlay, start the code countdown or close the screen. initView must run before
 * initListener, since initListener dereferences tvCode, and initData must have run before any
 * click reaches onClick, because presenter is only assigned there.
 */
package com.up72.ihaodriver.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.CodeModel;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.library.widget.CountdownTextView;

public class RegisterActivity extends BaseActivity implements RegisterContract.View,
        View.OnClickListener {
    private EditText etCode;
    private EditText etPhone;
    private EditText etPass;
    private EditText etNewPass;
    private EditText etRecommendationPerson;
    private CountdownTextView tvCode;
    private TextView tvRegist;
    private RegisterContract.Presenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPass = (EditText) findViewById(R.id.etPass);
        etNewPass = (EditText) findViewById(R.id.etNewPass);
        etRecommendationPerson = (EditText) findViewById(R.id.etRecommendationPerson);
        tvCode = (CountdownTextView) findViewById(R.id.tvCode);
        tvRegist = (TextView) findViewById(R.id.tvRegist);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvRegist).setOnClickListener(this);
        tvCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"注册");
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void registerSuccess() {
        showToast("注册成功");
        // Closing the activity after a successful registration returns the user to whatever screen
        // launched it.
        finish();
    }

    @Override
    public void registerFailure(String error) {
        // The same server or network error text is both logged and shown, so the user sees the raw
        // message.
        log.e(error);
        showToast(error);
    }

    @Override
    public void loading(boolean isLoading) {
        // The presenter calls this with true before a registration request and false in both of
        // its outcomes, so the overlay is always cleared.
        if(isLoading){
            showLoading();
        }else{
            cancelLoading();
        }
    }

    @Override
    public void getVerificationCodeSuccess(CodeModel model) {
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button clickable for an immediate retry.
        showToast("验证码发送成功");
        //进行倒计时
        tvCode.start();
    }

    @Override
    public void getVerificationCodeFailure(String error) {
        showToast(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegist:// 注册
                // The trimmed phone must be exactly 11 characters and begin with "1":
                // "13800001111" passes, while "2380000111" or a 10-digit number shows the error;
                // digits themselves are not checked.
                if (etPhone.getText().toString().trim().length() <= 0|| !etPhone.getText().toString().trim().startsWith("1")||etPhone.getText().toString().trim().length()!=11) {
                    showToast("手机号不能为空或手机号格式错误");
                    return;
                }
                if (etCode.getText().toString().trim().length() <= 0) {
                    showToast("验证码不能为空");
                    return;
                }
                if (etPass.getText().toString().trim().length() <= 0) {
                    showToast("密码不能为空");
                    return;
                }
                // Both passwords are trimmed before comparing, so "abc " and "abc" count as equal;
                // the recommender field is never validated and may be sent as an empty string.
                if(!etPass.getText().toString().trim().equals(etNewPass.getText().toString().trim())){
                    showToast("两次密码不一致");
                    return;
                }
                //手机号，密码，验证码，手机标识码，1（安卓）,推荐人名字或手机号
                presenter.register(etPhone.getText().toString().trim(),etPass.getText().toString().trim(),etCode.getText().toString().trim(),CommonUtil.getAndroidId(this),1,etRecommendationPerson.getText().toString().trim());
                break;
            case R.id.tvCode:// 获取验证码
                // Requesting a code applies the same phone rule as registering, because the phone
                // number is the only value that request sends.
                if (etPhone.getText().toString().trim().length() <= 0|| !etPhone.getText().toString().trim().startsWith("1")||etPhone.getText().toString().trim().length()!=11) {
                    showToast("手机号不能为空或手机号格式错误");
                    return;
                }
                presenter.getVerificationCode(etPhone.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
