/*
 * Changes the driver's password. On confirm, all three fields must be non-blank after trimming,
 * and the new entry must match the repeated entry. Only then is updatePass sent, with the uid and
 * the trimmed old, new and repeated passwords. On success, the new password is written into the
 * cached user model and saved through UserManager before the screen closes. On failure, the error
 * text is shown as a toast.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.ChangePasswordService;

import retrofit2.Call;

public class ChangePasswordActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener {
    private EditText etOriginalPass,etNewPass,etAgainNewPass;
    private TextView tvSure;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        etOriginalPass = (EditText)findViewById(R.id.etOriginalPass);
        etNewPass = (EditText)findViewById(R.id.etNewPass);
        etAgainNewPass = (EditText)findViewById(R.id.etAgainNewPass);
        tvSure = (TextView)findViewById(R.id.tvSure);
    }

    @Override
    protected void initListener() {
        tvSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSure:
                // Trimmed lengths are checked, so a field holding only spaces counts as empty and
                // gets the "cannot be empty" toast.
                if (etOriginalPass.getText().toString().trim().length()>0 && etNewPass.getText().toString().trim().length()>0 && etAgainNewPass.getText().toString().trim().length()>0){
                    // Both sides are compared after trimming, so "abc " and "abc" count as a
                    // match.
                    if (etNewPass.getText().toString().trim().equals(etAgainNewPass.getText().toString().trim()))
                    {
                        showLoading();
                        // Nothing is sent until both checks pass; showLoading is called only on
                        // this path, and each callback cancels it.
                        Call<String> call = Task.php(ChangePasswordService.class).updatePass(UserManager.getInstance().getUserModel().getUid(),
                                etOriginalPass.getText().toString().trim(),
                                etNewPass.getText().toString().trim(),
                                etAgainNewPass.getText().toString().trim());
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String model) {
                                showToast("修改成功");
                                UserModel userModel = UserManager.getInstance().getUserModel();
                                // Reads the field again when the callback runs and trims it the
                                // same way as the request, so the cached password equals the one
                                // the server accepted.
                                userModel.setPassword(etNewPass.getText().toString().trim());
                                // Persists the updated model so later reads from UserManager see
                                // the new password.
                                UserManager.getInstance().save(userModel);
                                finish();
                                cancelLoading();
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                showToast(error);
                                cancelLoading();
                            }
                        });
                    }else {
                        showToast("新密码和确认密码不一致");
                    }
                }else {
                    showToast("密码不能为空");
                }
                break;
        }
    }
}
