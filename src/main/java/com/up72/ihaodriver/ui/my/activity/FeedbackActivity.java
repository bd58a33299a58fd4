/*
 * Collects free-text feedback and sends it with the current user's uid through FeedBackService,
 * closing the screen once the server returns a body. The overridden hooks supply the layout, look
 * up the input and commit views, make this activity the commit view's click listener and set the
 * title. A click on the commit view checks the trimmed text and then starts getFeedBack, whose
 * callback either shows a toast and finishes or shows the error.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.FeedBackService;

import retrofit2.Call;

/**
 * 类名：意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    private EditText etContent;
    private TextView tvCommit;


    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        etContent = (EditText) findViewById(R.id.etContent);
        tvCommit = (TextView) findViewById(R.id.tvCommit);

    }

    @Override
    protected void initListener() {
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                // Because the text is trimmed before the length check, input of only spaces such
                // as "   " counts as empty and shows the toast instead of sending a request.
                if (etContent.getText().toString().trim().length() > 0) {
                    getFeedBack(etContent.getText().toString().trim());
                } else {
                    showToast("反馈内容不能为空");
                }
                break;

            default:
                break;
        }
    }


    public void getFeedBack(String content) {
        showLoading();
        // The uid is read from the user manager's stored model at send time. The request is queued
        // asynchronously, and the loading indicator shown above stays up until one of the callback
        // methods runs.
        Call<String> call = Task.php(FeedBackService.class).getFeedBack(UserManager.getInstance().getUserModel().getUid(), content);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
                // Only a non-null string counts as success. A null body leaves the screen open
                // with no message, and the indicator is cancelled in both cases.
                if (model != null) {
                    showToast("反馈成功");
                    finish();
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
}
