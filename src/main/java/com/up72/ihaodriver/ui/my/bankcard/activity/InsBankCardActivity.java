/*
 * Collects a bank card's bank name, branch address, card number and holder name, and makes sure
 * each one is filled in. It then passes them, with the current user's uid, to an
 * InsBankCardPresenter. The presenter answers through onSuccess or onFailure. A successful add
 * closes the screen and posts REFRESH_BANK_CARD on EventBus, and every destroy of the screen posts
 * GET_DEFAULT_BANK.
 */
package com.up72.ihaodriver.ui.my.bankcard.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.ui.my.bankcard.InsBankCardContract;
import com.up72.ihaodriver.ui.my.bankcard.InsBankCardPresenter;
import com.up72.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class InsBankCardActivity extends BaseActivity implements View.OnClickListener, InsBankCardContract.InsBankCardView {

    private EditText etBankCardName;
    private EditText etBankCardAddress;
    private EditText etBankCardNumber;
    private EditText etBankCardPerson;
    private TextView tvCommit;

    /**
     * Created in initData with this activity as its view, so its results come back through
     * onSuccess and onFailure.
     */
    private InsBankCardPresenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_ins_bank_card;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back, "添加银行卡");

        etBankCardName = (EditText) findViewById(R.id.etBankCardName);
        etBankCardAddress = (EditText) findViewById(R.id.etBankCardAddress);
        etBankCardNumber = (EditText) findViewById(R.id.etBankCardNumber);
        etBankCardPerson = (EditText) findViewById(R.id.etBankCardPerson);

        tvCommit = (TextView) findViewById(R.id.tvCommit);
    }

    @Override
    protected void initListener() {
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new InsBankCardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                String openBank = etBankCardName.getText().toString();
                String address = etBankCardAddress.getText().toString();
                String cardNumber = etBankCardNumber.getText().toString();
                String name = etBankCardPerson.getText().toString();
                // Fields are checked in on-screen order and only the first empty one is reported
                // and focused; with both bank and address empty, only the bank message appears.
                if (StringUtils.isEmpty(openBank)) {
                    showToast("银行卡所属银行不能为空");
                    etBankCardName.requestFocus();
                } else if (StringUtils.isEmpty(address)) {
                    showToast("开户行地址不能为空");
                    etBankCardAddress.requestFocus();
                } else if (StringUtils.isEmpty(cardNumber)) {
                    showToast("银行卡账号");
                    etBankCardNumber.requestFocus();
                } else if (StringUtils.isEmpty(name)) {
                    showToast("持卡人不能为空");
                    etBankCardPerson.requestFocus();
                } else {
                    // The loading indicator stays up until one of the two callbacks cancels it.
                    showLoading();
                    presenter.insBankCard(UserManager.getInstance().getUserModel().getUid(), openBank, address, cardNumber, name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(@NonNull String s) {
        // The toast shows the message text handed back by the presenter, not a fixed string.
        showToast(s);
        cancelLoading();
        finish();
        // MyBankCardActivity handles REFRESH_BANK_CARD by refreshing its list, so a newly added
        // card appears there.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_BANK_CARD, null, null));
    }

    @Override
    public void onFailure(@NonNull String s) {
        // The screen stays open with the typed values intact, so the user can correct them and
        // submit again.
        showToast(s);
        cancelLoading();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether after a successful add or a plain back press, and
        // before super.onDestroy.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_DEFAULT_BANK, null, null));
        super.onDestroy();
    }

}
