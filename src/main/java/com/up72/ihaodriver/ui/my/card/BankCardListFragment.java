/*
 * Shows the signed-in user's bank cards in a pull-to-refresh list and opens the add-card screen.
 * initView reads the "model" and "isSelBankCard" extras from the hosting activity's intent and
 * hands them to the adapter, initListener wires the add button, pull refresh and item clicks, and
 * initData creates the presenter and sends the first request. Answers come back through
 * setBankCardList or onFailure, and each of them ends the pull animation and the loading
 * indicator. The presenter is only assigned in initData, so the refresh listener and delBankCard
 * depend on initData having run before they fire.
 */
package com.up72.ihaodriver.ui.my.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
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

/**
 * 我的银行卡
 */
public class BankCardListFragment extends BaseFragment implements BankCardListContract.BankCardListView, View.OnClickListener, BankCardListAdapter.OnItemClick{

    private TextView tvInsBankCard;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BankCardListAdapter adapter;
    private BankCardListPresenter presenter;

    private BankCardModel model;
    private boolean isSelBankCard=false;//选择银行卡

    @Override
    protected int getContentView() {
        return R.layout.fgt_my_bank_card;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Read from the activity's intent, not from fragment arguments; getParcelableExtra gives
        // null when the extra is absent.
        model= getActivity().getIntent().getParcelableExtra("model");
        // Defaults to false when the extra is missing, so the list opens in plain view mode.
        isSelBankCard= getActivity().getIntent().getBooleanExtra("isSelBankCard",false);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //设置recyclerview展示方式为list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row changes do not change the RecyclerView's own size, so it can skip laying itself out
        // again on updates.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration drivingDividerItemDecoration = new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10));
        recyclerView.addItemDecoration(drivingDividerItemDecoration);
        adapter = new BankCardListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The selection state is handed over before any data arrives, so it is already set when
        // the first list is bound.
        adapter.setSelModel(model);
        adapter.setSelBankCard(isSelBankCard);

        tvInsBankCard = (TextView) view.findViewById(R.id.tvInsBankCard);
        tvInsBankCard.setText("添加银行卡");

        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        tvInsBankCard.setOnClickListener(this);

        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list for the current user's uid; the result arrives in
                // setBankCardList or onFailure.
                presenter.getBankCardList(UserManager.getInstance().getUserModel().getUid());
            }

            @Override
            public void onLoad() {

            }
        });

        adapter.setOnItemClick(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new BankCardListPresenter(this);

        // Paired with cancelLoading in setBankCardList and onFailure, whichever answer comes
        // first.
        showLoading();
        presenter.getBankCardList(UserManager.getInstance().getUserModel().getUid());
    }

    @Override
    public void setBankCardList(List<BankCardModel> bankCardModels) {
        // The presenter must pass a list, because a null one would throw here; an empty list shows
        // the "no card" prompt.
        if(bankCardModels.size()==0){
            showNoData("暂无银行卡");
        }else{
            hidePrompt();
        }
        // Called even for an empty list, so cards from an earlier load are cleared.
        adapter.replaceAll(bankCardModels);
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // The no-network view only replaces an empty list; when cards are already shown, only the
        // toast appears and the old list stays.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onDelSuccess(@NonNull String error) {

    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case REFRESH_BANK_CARD: {
                // This reloads through the refresh layout instead of calling the presenter
                // directly.
                refreshLayout.autoRefresh();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvInsBankCard:
                // Nothing is reloaded here; new cards show up after the next refresh.
                RouteManager.getInstance().toInsBankCardActivity(getActivity());
                break;
        }
    }

    @Override
    public void delBankCard(long id) {
        // The presenter takes the card id as a string, so the long id is converted first.
        presenter.delBankCard(UserManager.getInstance().getUserModel().getUid(),String.valueOf(id));
    }

}
