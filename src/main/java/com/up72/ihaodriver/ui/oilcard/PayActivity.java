/*
 * Checkout screen for a gas-station order: it reads the order number, amount, oil number, gun
 * number and station from the intent, then requests pay info such as balance, card number and
 * payable amount. The user picks oil card, WeChat or Alipay. On confirm, WeChat and Alipay first
 * ask the go-pay presenter for a payment order, and setOilGoPay then starts the matching SDK. The
 * oil card path opens a password dialog, checks the password through PayPassPresenter, and on
 * success pays through the oil-card presenter with the stored password. Each request shows the
 * loading indicator first, and the reply callbacks cancel it.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.app.Dialog;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.pay.PayModel;
import com.up72.ihaodriver.pay.alipay.AliPay;
import com.up72.ihaodriver.pay.wechat.WeChatPay;
import com.up72.ihaodriver.ui.my.paypass.PayPassContract;
import com.up72.ihaodriver.ui.my.paypass.PayPassPresenter;
import com.up72.ihaodriver.utils.PayPassUtil;
import com.up72.library.utils.DateUtils;

import java.text.NumberFormat;

/**
 * 收银台
 */
public class PayActivity extends BaseActivity implements View.OnClickListener
        , OilPayInfoContract.OilPayInfoView
        , OilGoPayContract.OilGoPayView
        , OilIhaoPayContract.OilIhaoPayView
        , PayPassContract.PayPassView {
    /**
     * Limits mPayType to three constants. The same int is passed to getOilGoPay, so the server
     * receives 1 for WeChat and 2 for Alipay.
     */
    @IntDef({PayType.OILCARDPAY, PayType.WECHATPAY, PayType.ALIPAY})
    @interface PayType{
        int OILCARDPAY = 0;
        int WECHATPAY = 1;
        int ALIPAY = 2;
    }
    /**
     * Starts as oil card to match the highlighting set in initData. It changes only when a pay row
     * is tapped, and both the confirm tap and setOilGoPay read it.
     */
    @PayType
    private int mPayType = PayType.OILCARDPAY;
    /**
     * Overwritten from the intent extra in initData before any request uses it.
     */
    private String orderSn = "11";
    private String czbAmount = "";
    private TextView tvConfirmPay;
    private ImageView ivWx, ivZfb, ivWxSelect, ivZfSelect, ivOc, ivOilCardSelect;
    private RelativeLayout layWxPay, layWxZfb, layOilCardPay;
    private TextView tvOilNo, tvMoney, tvBalanceMoney, tvOilNumber;
    private OilStationListModel oilStationListModel;
    private OilGoPayContract.OilGoPayPresenter oilGoPayPresenter;
    private OilIhaoPayContract.OilIhaoPayPresenter oilIhaoPayPresenter;
    private OilPayInfoContract.OilPayInfoPresenter oilPayInfoPresenter;
    private PayPassPresenter payPassPresenter;
    /**
     * Stays null until setOilPayInfo runs. setOilGoPay reads its actual pay amount.
     */
    private OilPayInfoModel oilPayInfoModel;
    private PayModel model;
    private NumberFormat instance = NumberFormat.getNumberInstance();
    private Dialog payDialog;
    /**
     * Holds the entered password between the dialog and onPayPassSuccess, because the check
     * callback does not return it.
     */
    private String password = "";
    private long oilNo;

    @Override
    protected int getContentView() {
        return R.layout.activity_oil_pay;
    }

    @Override
    protected void initView() {
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvOilNo = (TextView) findViewById(R.id.tvOilNo);
        tvBalanceMoney = (TextView) findViewById(R.id.tvBalanceMoney);
        tvOilNumber = (TextView) findViewById(R.id.tvOilNumber);
        tvConfirmPay = (TextView) findViewById(R.id.tvConfirmPay);
        ivWxSelect = (ImageView) findViewById(R.id.ivWxSelect);
        ivZfSelect = (ImageView) findViewById(R.id.ivZfSelect);
        ivWx = (ImageView) findViewById(R.id.ivWx);
        ivZfb = (ImageView) findViewById(R.id.ivZfb);
        layWxPay = (RelativeLayout) findViewById(R.id.layWxPay);
        layWxZfb = (RelativeLayout) findViewById(R.id.layWxZfb);
        ivOc = (ImageView) findViewById(R.id.ivOc);
        ivOilCardSelect = (ImageView) findViewById(R.id.ivOilCardSelect);
        layOilCardPay = (RelativeLayout) findViewById(R.id.layOilCardPay);
    }

    @Override
    protected void initListener() {
        tvConfirmPay.setOnClickListener(this);
        layWxPay.setOnClickListener(this);
        layWxZfb.setOnClickListener(this);
        layOilCardPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "收银台");
        oilPayInfoPresenter = new OilPayInfoPresenter(this);
        orderSn = getIntent().getStringExtra("orderSn");
        czbAmount = getIntent().getStringExtra("amount");
        // The fallback is the field's current value, which is 0 on first entry.
        oilNo = getIntent().getLongExtra("oilNo", oilNo);
        oilStationListModel = getIntent().getParcelableExtra("oilStationListModel");
        // Sent as a string, so gun 3 is passed as "3".
        long gunNo = getIntent().getLongExtra("gunNo",0);
        tvMoney.setText(czbAmount);
        // Oil number 92 displays as "[92#]".
        tvOilNo.setText("[" + oilNo + "#]");
        showLoading();
        // Without an extra, an empty model stands in so getGasId can still be called. That model's
        // gas id is then sent.
        if (oilStationListModel == null) {
            oilStationListModel = new OilStationListModel();
        }
        // Needs a logged-in user model. The reply lands in setOilPayInfo or onFailure, and both
        // cancel the loading shown above.
        oilPayInfoPresenter.getOilPayInfo(UserManager.getInstance().getUserModel().getUid(), orderSn, czbAmount, oilStationListModel.getGasId(), ""+gunNo, oilNo, oilStationListModel);
        oilGoPayPresenter = new OilGoPayPresenter(this);
        oilIhaoPayPresenter = new OilIhaoPayPresenter(this);
        payPassPresenter = new PayPassPresenter(this);
        // Initial icons and selection flags match the default oil-card pay type.
        ivWx.setImageResource(R.drawable.ic_pay_wx);
        ivZfb.setImageResource(R.drawable.ic_pay_zfb);
        ivOc.setImageResource(R.drawable.ic_oil_card_pay_select);
        ivWxSelect.setSelected(false);
        ivZfSelect.setSelected(false);
        ivOilCardSelect.setSelected(true);
    }
    @Override
    public void onClickEvent(ClickEvent event){
        switch (event.type){
            case WX_PAY_SUCCESS:
                showToast("支付成功");
                finish();
                break;
            case WX_PAY_FAILURE:
                showToast("支付失败");
                break;
            case WX_PAY_CANCEL:
                showToast("支付取消");
                break;
        }
        super.onClickEvent(event);
    }
    @Override
    public void onClick(View v) {
        // Each row tap sets the icons and flags so that one row looks selected. Only mPayType
        // decides how confirm pays.
        switch (v.getId()) {
            case R.id.layOilCardPay:
                ivWx.setImageResource(R.drawable.ic_pay_wx);
                ivZfb.setImageResource(R.drawable.ic_pay_zfb);
                ivOc.setImageResource(R.drawable.ic_oil_card_pay_select);
                ivWxSelect.setSelected(false);
                ivZfSelect.setSelected(false);
                ivOilCardSelect.setSelected(true);
                mPayType = PayType.OILCARDPAY;
                break;
            case R.id.layWxPay:
                ivWx.setImageResource(R.drawable.ic_pay_wx_select);
                ivZfb.setImageResource(R.drawable.ic_pay_zfb);
                ivOc.setImageResource(R.drawable.ic_oil_card_pay_normal);
                ivWxSelect.setSelected(true);
                ivZfSelect.setSelected(false);
                ivOilCardSelect.setSelected(false);
                mPayType = PayType.WECHATPAY;
                break;
            case R.id.layWxZfb:
                ivWx.setImageResource(R.drawable.ic_pay_wx);
                ivZfb.setImageResource(R.drawable.ic_pay_zfb_select);
                ivOc.setImageResource(R.drawable.ic_oil_card_pay_normal);
                ivWxSelect.setSelected(false);
                ivOilCardSelect.setSelected(false);
                ivZfSelect.setSelected(true);
                mPayType = PayType.ALIPAY;
                break;
            case R.id.tvConfirmPay:
                // WeChat and Alipay need a server payment order first. The oil card path skips
                // that request and asks for the password right away.
                switch (mPayType) {
                    case PayType.WECHATPAY:
                    case PayType.ALIPAY:
                        showLoading();
                        oilGoPayPresenter.getOilGoPay(UserManager.getInstance().getUserModel().getUid(), orderSn,mPayType);
                        break;
                    case PayType.OILCARDPAY:
                        // The dialog shows the amount from the intent, not the payable amount from
                        // pay info.
                        payDialog = PayPassUtil.showPayPass(this, czbAmount+"", "油卡支付金额", new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onTextChanged(String psw) {
                            }

                            @Override
                            public void onInputFinish(String psw) {
                                showLoading();
                                password = psw;
                                payPassPresenter.checkPayPass(UserManager.getInstance().getUserModel().getUid(), password);
                                payDialog.dismiss();
                            }
                        });
                        break;
                }
                break;
        }
    }

    @Override
    public void setOilPayInfo(@NonNull OilPayInfoModel oilPayInfoModel) {
        this.oilPayInfoModel = oilPayInfoModel;
        tvBalanceMoney.setText("余额：" + oilPayInfoModel.getDriverOilBalance());
        if (oilPayInfoModel.getDriverOilCardNumber().equals("")) {
            tvOilNumber.setText("暂无油卡");
        } else {
            tvOilNumber.setText(oilPayInfoModel.getDriverOilCardNumber());
        }
        cancelLoading();
    }

    @Override
    public void setOilGoPay(@NonNull OilPayInfoModel goPayModel) {
        cancelLoading();
        model = new PayModel();
        switch (mPayType) {
            // The confirm tap never requests go-pay for the oil card, so this branch runs only if
            // the selection became oil card before the reply. It asks for the password with the
            // payable amount from pay info.
            case PayType.OILCARDPAY:
                if (oilPayInfoModel.getInsufficientBalance() == 1) {

                }
                payDialog = PayPassUtil.showPayPass(this, oilPayInfoModel.getActualPayAmount()+"", "油卡支付金额", new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        showLoading();
                        password = psw;
                        payPassPresenter.checkPayPass(UserManager.getInstance().getUserModel().getUid(), password);
                        payDialog.dismiss();
                    }
                });
                break;
            case PayType.WECHATPAY:
                // WeChat needs only the prepay id from the reply. The outcome comes back through
                // onClickEvent.
                model.setSn(goPayModel.getOrderSn());
                if (oilPayInfoModel != null) {
                    model.setPayMoney(oilPayInfoModel.getActualPayAmount()+"");
                }
                model.setPrepayId(goPayModel.getPrepayId());
                Log.d("prepayId------",goPayModel.getPrepayId());
                WeChatPay.getInstance().start(PayActivity.this, model.getPrepayId());
                break;
            case PayType.ALIPAY:
                // Alipay gets the order number, payable amount, a fixed subject and the current
                // time formatted as yyyy-MM-dd HH:mm:ss. Only onSuccess closes the screen, and
                // every other outcome just shows a toast.
                model.setSn(goPayModel.getOrderSn());
                model.setPayMoney(oilPayInfoModel.getActualPayAmount()+"");
                model.setSubject("加油站加油");
                model.setAddTimeStr(DateUtils.msToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                AliPay.getInstance().start(this, model, new AliPay.IPayCallback() {
                    @Override
                    public void onSuccess() {
                        showToast("支付成功");
                        PayActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        showToast("正在处理中订单，请稍等");
                    }

                    @Override
                    public void onCancel() {
                        showToast("支付取消");
                    }

                    @Override
                    public void onFailure(String info) {
                        showToast("支付失败：" + info);
                    }
                });
                break;
        }
    }

    @Override
    public void setOilIhaoPay(@NonNull OilPayInfoModel oilPayInfoModel) {
        cancelLoading();
        if (oilPayInfoModel.getIsSuccess() == 1) {
            showToast("支付成功");
            finish();
        } else {
            showToast(oilPayInfoModel.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
        cancelLoading();
    }

    @Override
    public void onPayPassSuccess(@NonNull String info) {
        // Sends the password kept from the dialog. The loading indicator stays on until
        // setOilIhaoPay or onFailure.
        oilIhaoPayPresenter.getOilIhaoPay(UserManager.getInstance().getUserModel().getUid(), orderSn, password);
    }

    @Override
    public void onPayPassFailure(@NonNull String error) {
        // A wrong password ends the flow here. Tapping confirm again reopens the dialog.
        showToast(error);
        cancelLoading();
    }
}
