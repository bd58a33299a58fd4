/*
 * Test entry screen: when the typed phone number is non-empty after trimming, it clears the stored
 * "entityName" preference, opens the driving route with order id "0", entity name "test" plus that
 * number and start time 0, then closes itself.
 */
package com.up72.ihaodriver.ui.drivingtask;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.library.utils.PrefsUtils;

public class UserTestActivity extends BaseActivity {


    private TextView tvSure;
    private EditText editPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_test;
    }

    @Override
    protected void initView() {
        tvSure = (TextView) findViewById(R.id.tvSure);
        editPhone = (EditText) findViewById(R.id.editPhone);
    }

    @Override
    protected void initListener() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing, so the screen stays open with no
                // message.
                if (editPhone.getText().toString().trim().length() > 0) {
                    PrefsUtils.write(UserTestActivity.this, "entityName", "");

                    RouteManager.getInstance().toDrivingRoute(UserTestActivity.this, "0", "test" + editPhone.getText().toString().trim(), 0);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }
}
