/*
 * Shows the list of company coin balances the driver can withdraw from, and checks for each
 * company whether a withdrawal is allowed right now. A pull-to-refresh asks the presenter for the
 * current user's list. The presenter answers through setWithdrawList or onFailure, which fill the
 * adapter and end the pull. An IS_CAN_WITHDRAW ClickEvent carries a company id into a server
 * check. That check either opens the withdraw screen or shows a reusable notice dialog with the
 * server's message.
 */
package com.up72.ihaodriver.ui.my.money.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyService;
import com.up72.ihaodriver.ui.my.money.WithdrawCompanyContract;
import com.up72.ihaodriver.ui.my.money.WithdrawCompanyPresenter;
import com.up72.ihaodriver.ui.my.money.adapter.WithdrawCompanyAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

/**
 * 公司可取现页面
 */

public class WithdrawCompanyActivity extends BaseActivity implements WithdrawCompanyContract.WithdrawCompanyView {


    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private WithdrawCompanyAdapter adapter;
    private WithdrawCompanyPresenter presenter;
    /**
     * Notice dialog built once in initCanWithdrawDialog and shown again with new text each time
     * the server refuses a withdrawal.
     */
    private Dialog canDialog;
    /**
     * Message view inside canDialog; it is only set after initCanWithdrawDialog has run.
     */
    private TextView tvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_company;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back, "我的i币");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The size_10 dimension is converted to pixels once and captured by the decoration below.
        final int space = getResources().getDimensionPixelSize(R.dimen.size_10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom offset is set, so each row gets that gap beneath it and no other
                // spacing.
                outRect.bottom = space;
            }
        });
        adapter = new WithdrawCompanyAdapter(this);
        recyclerView.setAdapter(adapter);
        initPrompt();

        // Builds canDialog and tvTitle up front, because the isCanWithdraw callback uses both
        // without null checks; this must run before any withdrawal check.
        initCanWithdrawDialog();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {

            @Override
            public void onRefresh() {
                // Reloads the whole list for the logged-in user's uid; the presenter replies
                // through setWithdrawList or onFailure.
                presenter.getWithdrawList(UserManager.getInstance().getUserModel().getUid());
            }

            @Override
            public void onLoad() {
                // There is no paging: a pull-up just ends the gesture and marks that no more rows
                // exist.
                refreshLayout.finishPull();
                refreshLayout.finishPullNoMore();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is assigned before autoRefresh because the refresh listener calls it.
        presenter = new WithdrawCompanyPresenter(this);
        refreshLayout.autoRefresh();
    }

    /**
     * 获取列表信息
     *
     * @param withdrawModels
     */
    @Override
    public void setWithdrawList(@NonNull List<CompanyMoneyInfoModel> withdrawModels) {
        // An empty list shows the no-data prompt but still goes through replaceAll, which clears
        // rows from any earlier load.
        if (withdrawModels.size() == 0) {
            showNoData("暂无i币");
        }else {
            hidePrompt();
        }
        adapter.replaceAll(withdrawModels);
        refreshLayout.finishPull();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // The no-network placeholder appears only when nothing has loaded yet; rows from an
        // earlier success stay visible and only the toast reports the error.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
        refreshLayout.finishPull();
    }

    /**
     * 点击事件
     *
     * @param event
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case IS_CAN_WITHDRAW:
                // Only String payloads are handled; the text is parsed as the decimal company id,
                // and payloads of any other type are ignored.
                if (event.data instanceof String) {
                    isCanWithdraw(Long.parseLong((String) event.data));
                }
                break;
        }
    }

    /**
     * 判断公司是否可以提现
     */
    public void isCanWithdraw(final long companyId) {
        // The loading indicator is cancelled in both callbacks, including when the server returns
        // no model, in which case nothing else happens.
        showLoading();
        Task.php(CompanyMoneyService.class)
                .getWithdrawTime(companyId)
                .enqueue(new Callback<BalanceDetailsModel>() {
                    @Override
                    public void onSuccess(@Nullable BalanceDetailsModel model) {
                        if (model != null) {
                            // A getIsSuccess value of 1 means allowed and opens the withdraw
                            // screen for this company; any other value puts the server's message
                            // into the notice dialog instead.
                            if (model.getIsSuccess() == 1) {
                                RouteManager.getInstance().toWithdrawActivity(WithdrawCompanyActivity.this, companyId);
                            } else {
                                tvTitle.setText(model.getMsg());
                                canDialog.show();

                            }
                        }
                        cancelLoading();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        showToast(error);
                        cancelLoading();
                    }
                });
    }

    private void initCanWithdrawDialog() {
        // Reuses the confirm/cancel dialog layout as a one-button notice: the divider and cancel
        // button are hidden, and the confirm button only dismisses.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        canDialog = new Dialog(this, R.style.dialog);
        canDialog.setContentView(view);
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);

        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View viewLine = view.findViewById(R.id.view);
        viewLine.setVisibility(View.GONE);
        tvConfirm.setText("我知道了");
        tvConfirm.setTextColor(Color.parseColor("#008cd6"));
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canDialog.dismiss();
            }
        });
    }

}
