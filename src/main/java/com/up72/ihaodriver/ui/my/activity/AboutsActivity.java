/*
 * Shows the about-us text. initData sets the title, shows the loading indicator and calls
 * aboutsUs. aboutsUs requests the content for the current user's uid and renders it as HTML into
 * tvContent. Loading is cancelled on both success and failure.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.AboutsService;

import retrofit2.Call;

/**
 * 关于我们
 */
public class AboutsActivity extends BaseSwipeBackCompatActivity {
    private TextView tvContent;
    @Override
    protected int getContentView() {
        return R.layout.activity_abouts;
    }

    @Override
    protected void initView() {
        tvContent = (TextView)findViewById(R.id.tvContent);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"关于我们");
        showLoading();
        aboutsUs();
    }

    public void aboutsUs(){
        // Calls getUid() directly on the user model, so UserManager must already hold a user model
        // when this screen opens.
        Call<String> call = Task.php(AboutsService.class).aboutUs(UserManager.getInstance().getUserModel().getUid());
        call.enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String content) {
                if (content != null){
                    Log.d("s--",content);
                    // Html.fromHtml parses the markup, and the concatenation with "" turns the
                    // result into a plain String, so only the text reaches the view.
                    tvContent.setText(""+ Html.fromHtml(content, null, null));
                }
                // Runs even when content is null, so the indicator clears and the text stays
                // empty.
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        });
    }
}
