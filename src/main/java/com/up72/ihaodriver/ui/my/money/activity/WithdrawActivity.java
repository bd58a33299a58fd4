/*
 * Collects and submits a withdrawal from a company balance to a bank card, protected by the pay
 * password. Loading runs as a chain. initData fetches the company money, then onSuccess for that
 * info fills the header and requests the user's first bank card. onSuccess for the card fills the
 * card section unless a card is already chosen. Commit checks the amount, card and available
 * balance, then opens a password grid. The entered password is verified, and only on success is
 * the withdrawal posted using the amount still in etMoney. A successful post broadcasts
 * WITHDRAW_SUCCESS, opens a new balance screen and closes this one.
 */
package com.up72.ihaodriver.ui.my.money.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BankCardModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.ui.my.bankcard.FirstBankCardContract;
import com.up72.ihaodriver.ui.my.bankcard.FirstBankCardPresenter;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyContract;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyPresenter;
import com.up72.ihaodriver.ui.my.money.WithdrawContract;
import com.up72.ihaodriver.ui.my.money.WithdrawPresenter;
import com.up72.ihaodriver.ui.my.paypass.PayPassContract;
import com.up72.ihaodriver.ui.my.paypass.PayPassPresenter;
import com.up72.ihaodriver.utils.PayPassUtil;
import com.up72.library.utils.StringUtils;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, WithdrawContract.WithdrawView,
        CompanyMoneyContract.CompanyMoneyView, FirstBankCardContract.FirstBankCardView, PayPassContract.PayPassView {

    private TextView tvCommit;
    private ImageView ivBankIcon;
    private RelativeLayout layBank;
    private TextView tvCompanyName;
    private TextView tvMoney;
    private TextView tvUsableMoney;
    private TextView tvBankName;
    private TextView tvBankNumber;
    private TextView tvBankType;
    private EditText etBankCardNumber;
    private TextView tvBankCardPersonName;
    private TextView tvBankCardAddress;
    private EditText etMoney;
    private WithdrawPresenter withdrawPresenter;
    private long companyId;
    /**
     * Set in initView to exactly two decimals, so 12.5 formats as "12.50". Used for the balance
     * texts and the amount shown in the password dialog.
     */
    private NumberFormat instance = NumberFormat.getNumberInstance();
    /**
     * Bank card the money goes to. It comes from a SELECT_BANK_CARD event or the first-card
     * request, and a cardId of 0 counts as no card.
     */
    private BankCardModel model;
    private FirstBankCardPresenter firstBankCardPresenter;
    private CompanyMoneyPresenter companyMoneyPresenter;
    private PayPassPresenter payPassPresenter;
    private Dialog payDialog;
    /**
     * Null until the company money arrives. While it is null, commit refuses with the
     * insufficient-balance toast.
     */
    private CompanyMoneyInfoModel moneyInfoModel;

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {

        // A missing extra gives 0, which is still used for every request.
        companyId = getIntent().getLongExtra("companyId", 0);

        initTitle(R.drawable.ic_back, "提现");

        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvUsableMoney = (TextView) findViewById(R.id.tvUsableMoney);
        layBank = (RelativeLayout) findViewById(R.id.layBank);
        ivBankIcon = (ImageView) findViewById(R.id.ivBankIcon);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        tvBankNumber = (TextView) findViewById(R.id.tvBankNumber);
        tvBankType = (TextView) findViewById(R.id.tvBankType);
        etBankCardNumber = (EditText) findViewById(R.id.etBankCardNumber);
        tvBankCardPersonName = (TextView) findViewById(R.id.tvBankCardPersonName);
        tvBankCardAddress = (TextView) findViewById(R.id.tvBankCardAddress);
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
    }

    @Override
    protected void initListener() {
        layBank.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                // 最多保留两位小数
                int posDot = temp.indexOf(".");
                // Skips text with no dot or with a dot as its first character, so ".123" is never
                // trimmed.
                if (posDot <= 0) return;
                // For "12.345" the dot is at 2, and 6-2-1=3 digits exceed 2, so index 5 is deleted
                // and "12.34" remains. Each pass deletes one digit, and the edit re-runs this
                // watcher, so a pasted "1.2345" is trimmed twice to "1.23".
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @Override
    protected void initData() {
        withdrawPresenter = new WithdrawPresenter(this);
        companyMoneyPresenter = new CompanyMoneyPresenter(this);
        firstBankCardPresenter = new FirstBankCardPresenter(this);
        payPassPresenter = new PayPassPresenter(this);

        // Kept visible across both chained requests and hidden by onSuccess for the card or by
        // onFailure.
        showLoading();

        companyMoneyPresenter.getCompanyMoney(UserManager.getInstance().getUserModel().getUid(), companyId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layBank:
                RouteManager.getInstance().toMyCardActivity(this, true, model);
                break;

            case R.id.tvCommit:

                // Checks run in order: empty input, parse, chosen card, then available balance.
                // The first one that fails shows its toast and stops.
                if (StringUtils.isEmpty(etMoney.getText().toString())) {
                    showToast("请输入提现金额");
                    return;
                }

                double amount;
                try {
                    amount = Double.parseDouble(etMoney.getText().toString());
                } catch (NumberFormatException e) {
                    showToast("请输入提现金额");
                    return;
                }

                if (model == null || model.getCardId() == 0) {
                    showToast("请选择银行卡");
                    return;
                }

                // Amounts above the withdrawable total are refused. With 100.00 available, 100
                // passes and 100.01 is rejected.
                if (moneyInfoModel == null || amount > moneyInfoModel.getReflectTotalMoney()) {
                    showToast("可提现金额不足");
                    return;
                }

                payDialog = PayPassUtil.showPayPass(this, instance.format(amount), "提现申请金额",
                        new GridPasswordView.OnPasswordChangedListener() {
                            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Loading stays on through verification. onPayPassFailure hides it, and on the
                // success path it stays through the withdrawal post.
                showLoading();
                payPassPresenter.checkPayPass(UserManager.getInstance().getUserModel().getUid(), psw);

                // The dialog closes as soon as the check is sent, whatever the result.
                payDialog.dismiss();
            }
        });

        break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case SELECT_BANK_CARD: {
                // A chosen card always replaces the current one, even one already loaded.
                model = (BankCardModel) event.data;
                loadBankCardInfo();
                break;
            }
            case GET_DEFAULT_BANK: {
                showLoading();

                // The result is applied only when no card with a number is held yet, since
                // onSuccess for the card ignores it otherwise.
                firstBankCardPresenter.getFirstBankCard(UserManager.getInstance().getUserModel().getUid());
                break;
            }
        }
    }

    //加载银行卡信息
    public void loadBankCardInfo() {

        // With no usable card, the user is prompted to bind one instead of seeing an empty card
        // section.
        if (model == null || model.getCardId() == 0) {
            showDialog();
        } else {
            tvBankName.setText(model.getOpenBank());
            // Shows only the last four digits, so "6222000011112222" shows "(尾号2222)". Numbers of
            // four characters or fewer leave the label unchanged.
            if (model.getCardNumber().length() > 4) {
                tvBankNumber.setText("(尾号" + model.getCardNumber().substring(model.getCardNumber().length() - 4, model.getCardNumber().length()) + ")");
            }
            tvBankType.setText("储蓄卡");
            etBankCardNumber.setText(String.valueOf(model.getCardNumber()));
            tvBankCardPersonName.setText("收款人：" + model.getName());
            tvBankCardAddress.setText("开户行地址：" + model.getAddr());
        }
    }


    private AlertDialog alertDialog;

    private void showDialog() {

        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeat calls don't stack dialogs.
        if (alertDialog == null || (!alertDialog.isShowing())) {

            // Not cancelable, so the user must either go add a card or leave via "放弃", which
            // closes this screen.
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("还没有绑定银行卡哦")
                    .setCancelable(false)
                    .setPositiveButton("添加银行卡", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteManager.getInstance().toInsBankCardActivity(WithdrawActivity.this);
                        }
                    })
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }

    }

    @Override
    public void onSuccess(@NonNull String msg) {
        // MyBalanceActivity finishes on this event, so the balance screen opened below replaces
        // any open one with fresh data.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.WITHDRAW_SUCCESS, null, null));

        showToast(msg);
        cancelLoading();
        RouteManager.getInstance().toMyBalanceActivity(this, companyId);
        finish();
    }

    @Override
    public void onSuccess(@NonNull CompanyMoneyInfoModel model) {
        // Kept for the balance check in commit.
        moneyInfoModel = model;
        tvCompanyName.setText(model.getCompanyName());
        tvMoney.setText(String.valueOf(instance.format(model.getMoney())));
        tvUsableMoney.setText("可提现" + instance.format(model.getReflectTotalMoney()) + "i币");
        // Next step of the load chain, so loading is not hidden here.
        firstBankCardPresenter.getFirstBankCard(UserManager.getInstance().getUserModel().getUid());
    }

    @Override
    public void onSuccess(@NonNull BankCardModel model) {
        // Adopts the first card only when none is held yet, so a card picked by the user is not
        // overwritten by a later first-card reply.
        if (this.model == null || this.model.getCardNumber() == null) {
            this.model = model;
            loadBankCardInfo();
        }

        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // Shows the error and hides loading. State stays as it was, and nothing is retried.
        showToast(error);
        cancelLoading();
    }


    @Override
    public void onPayPassSuccess(@NonNull String info) {
        //支付密码正确，确认提现
        withdrawPresenter.postWithdraw(UserManager.getInstance().getUserModel().getUid(), companyId, Double.parseDouble(etMoney.getText().toString()), String.valueOf(model.getCardId()));
    }

    @Override
    public void onPayPassFailure(@NonNull String error) {
        // Leaves the form as it was so the user can submit again.
        showToast(error);
        cancelLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
