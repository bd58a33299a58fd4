/*
 * Screen for entering a fuel cost. It inflates activity_oil_confirm, binds the amount, balance and
 * pay text views, sets a back-arrow title, and registers itself as the pay text's click listener.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;

public class OilConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOilMass;
    private TextView tvLowMoney;
    private TextView tvIhaoMoney;
    private TextView tvBalance;
    private TextView tvPay;
    private EditText etMoney;

    @Override
    protected int getContentView() {
        return R.layout.activity_oil_confirm;
    }

    @Override
    protected void initView() {
        tvOilMass = (TextView) findViewById(R.id.tvOilMass);
        tvLowMoney = (TextView) findViewById(R.id.tvLowMoney);
        tvIhaoMoney = (TextView) findViewById(R.id.tvIhaoMoney);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvPay = (TextView) findViewById(R.id.tvPay);
    }

    @Override
    protected void initListener() {
        // Taps on the pay text go to this activity's onClick, which dispatches by view id.
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "输入油费");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


}
