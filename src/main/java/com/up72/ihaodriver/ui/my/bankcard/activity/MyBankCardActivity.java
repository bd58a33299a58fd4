/*
 * Lists the current user's bank cards in one of two modes, chosen by the "isSelBankCard" intent
 * extra. In browsing mode the bottom button opens the add-card screen and a long press on a row
 * deletes the card. In selection mode the user picks one card, and the bottom button posts it as
 * SELECT_BANK_CARD on EventBus. BankCardListPresenter loads the list at start and on
 * pull-to-refresh, and reports back through setBankCardList or onFailure. Both of those callbacks
 * end the pull and the loading indicator. Deletion runs from the adapter's delBankCard callback
 * through to the presenter.
 */
package com.up72.ihaodriver.ui.my.bankcard.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BankCardModel;
import com.up72.ihaodriver.ui.my.bankcard.BankCardListContract;
import com.up72.ihaodriver.ui.my.bankcard.BankCardListPresenter;
import com.up72.ihaodriver.ui.my.bankcard.adapter.BankCardListAdapter;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBankCardActivity extends BaseActivity implements BankCardListContract.BankCardListView, View.OnClickListener, BankCardListAdapter.OnItemClick {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BankCardListAdapter adapter;
    private TextView tvInsBankCard;

    private BankCardListPresenter presenter;
    /**
     * Defaults to false, so a launch without the extra opens in browsing mode.
     */
    private boolean isSelBankCard = false;
    /**
     * Card to show as already selected, taken from the "model" extra; without it nothing starts
     * selected.
     */
    private BankCardModel model;

    @Override
    protected int getContentView() {
        return R.layout.activity_mycard;
    }

    @Override
    protected void initView() {
        model = getIntent().getParcelableExtra("model");
        isSelBankCard = getIntent().getBooleanExtra("isSelBankCard", false);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        adapter = new BankCardListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Both values reach the adapter before any data arrives, because each row holder reads the
        // mode once when it is created.
        adapter.setSelModel(model);
        adapter.setSelBankCard(isSelBankCard);

        tvInsBankCard = (TextView) findViewById(R.id.tvInsBankCard);
        // In selection mode the bottom button becomes the confirm button, so adding a card moves
        // to a right-hand title icon handled by onClickTitleRight.
        if (isSelBankCard) {
            initTitle(R.drawable.ic_back, "我的银行卡", R.drawable.ic_bank_add);
            tvInsBankCard.setText("确定选择");
        } else {
            initTitle(R.drawable.ic_back, "我的银行卡");
            tvInsBankCard.setText("添加银行卡");
        }
        initPrompt();
    }

    @Override
    protected void initListener() {
        tvInsBankCard.setOnClickListener(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole list for the current uid; pulling up to load
                // more does nothing.
                presenter.getBankCardList(UserManager.getInstance().getUserModel().getUid());
            }

            @Override
            public void onLoad() {

            }
        });
        adapter.setOnItemClick(this);
    }

    @Override
    protected void initData() {
        presenter = new BankCardListPresenter(this);
        showLoading();
        presenter.getBankCardList(UserManager.getInstance().getUserModel().getUid());
    }

    @Override
    public void setBankCardList(List<BankCardModel> list) {
        // An empty result still goes through replaceAll, so any cards shown before are cleared
        // along with showing the no-data prompt.
        if (list.size() == 0) {
            showNoData("暂无银行卡");
        } else {
            hidePrompt();
        }
        adapter.replaceAll(list);
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String s) {
        // The no-network prompt replaces only an empty screen; if cards are already listed they
        // stay visible and just the toast appears.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(s);
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onDelSuccess(@NonNull String s) {

    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        RouteManager.getInstance().toInsBankCardActivity(MyBankCardActivity.this);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case REFRESH_BANK_CARD:
                // Fired after InsBankCardActivity adds a card, so the list reloads to include it.
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvInsBankCard:
                if (isSelBankCard) {
                    // The selection may be the card passed in through the intent or one tapped in
                    // the list; with neither, the user is asked to pick one and the screen stays
                    // open.
                    if (adapter.getSelModel() != null) {
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SELECT_BANK_CARD, v, adapter.getSelModel()));
                        finish();
                    } else {
                        showToast("请选择一张银行卡");
                    }
                } else {
                    RouteManager.getInstance().toInsBankCardActivity(MyBankCardActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void delBankCard(long cardId) {
        // Called from the adapter after it has already removed the row, so the list changes before
        // the presenter answers; the long card id is sent as text.
        presenter.delBankCard(UserManager.getInstance().getUserModel().getUid(), String.valueOf(cardId));
    }
}
