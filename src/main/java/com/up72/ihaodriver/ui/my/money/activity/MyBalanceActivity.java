/*
 * Shows a company's balance as a header row above a paged list of its withdrawal history, and
 * checks with the server before opening the withdraw screen. Every full load, whether the first
 * one or a pull-to-refresh, fetches the company money info first. onSuccess stores it and then
 * requests history for the current pageNumber. setWithdrawHistory or onNoMore then builds the
 * list, with a type-1001 item holding the stored model at the top and one type-1002 item per
 * history record below it. Loading more only increments pageNumber and requests history, and
 * onFailure rolls the page back. A WITHDRAW_SUCCESS click event closes the screen.
 */
package com.up72.ihaodriver.ui.my.money.activity;

import android.app.Dialog;
import android.graphics.Color;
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
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.model.WithdrawHistoryModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyContract;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyPresenter;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyService;
import com.up72.ihaodriver.ui.my.money.WithdrawHistoryContract;
import com.up72.ihaodriver.ui.my.money.WithdrawHistoryPresenter;
import com.up72.ihaodriver.ui.my.money.adapter.MyBalanceAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 功能：企业余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener, WithdrawHistoryContract.WithdrawHistoryView, CompanyMoneyContract.CompanyMoneyView {

    private TextView tvWithdraw;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based history page last requested. Page 1 means the list is rebuilt with the header,
     * while higher pages append to it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private MyBalanceAdapter adapter;
    private WithdrawHistoryPresenter withdrawHistoryPresenter;
    private CompanyMoneyPresenter companyMoneyPresenter;
    /**
     * Read from the intent in initView, defaulting to 0 when the extra is absent. Passed to the
     * adapter and to every request.
     */
    private long companyId;
    /**
     * Built once in initView and reused for each refusal message. tvTitle is its title view,
     * rewritten before every show.
     */
    private Dialog canDialog;
    private TextView tvTitle;
    /**
     * Latest company money info. It must be set before the page-1 history arrives, because the
     * header item is built from it.
     */
    private CompanyMoneyInfoModel model;

    @Override
    protected int getContentView() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, which is still sent as the company id.
        companyId = getIntent().getLongExtra("companyId", 0);

        initTitle(R.drawable.ic_back, "我的i币");

        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // The adapter field is assigned inline here, so it is set before setCompanyId runs.
        recyclerView.setAdapter(adapter = new MyBalanceAdapter(this));
        adapter.setCompanyId(companyId);

        // Has to run during view setup, because isCanWithdraw writes to tvTitle and shows
        // canDialog.
        initCanWithdrawDialog();
    }

    @Override
    protected void initListener() {
        tvWithdraw.setOnClickListener(this);

        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 but asks for the balance first. The history reload
                // follows from onSuccess, so the header shows the new balance.
                pageNumber = 1;
                companyMoneyPresenter.getCompanyMoney(UserManager.getInstance().getUserModel().getUid(), companyId);
            }

            @Override
            public void onLoad() {
                // Incremented before the request. If the request fails, onFailure steps it back,
                // so a failed load of page 2 returns to 1 and the next pull asks for page 2 again.
                pageNumber++;
                withdrawHistoryPresenter.getWithdrawHistory(UserManager.getInstance().getUserModel().getUid(), companyId, pageNumber, pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        withdrawHistoryPresenter = new WithdrawHistoryPresenter(this);
        companyMoneyPresenter = new CompanyMoneyPresenter(this);

        // Loading is hidden later by setWithdrawHistory, onNoMore or onFailure.
        showLoading();
        this.pageNumber = 1;

        companyMoneyPresenter.getCompanyMoney(UserManager.getInstance().getUserModel().getUid(), companyId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvWithdraw:
                isCanWithdraw(companyId);
                break;
        }
    }

    @Override
    public void setWithdrawHistory(@NonNull List<WithdrawHistoryModel> withdrawHistoryModels) {
        // Page 1 replaces the whole list. For example, three records become four items: the header
        // followed by three history rows.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001, model));
            for (int i = 0; i < withdrawHistoryModels.size(); i++) {
                itemModelList.add(new ItemModel(1002, withdrawHistoryModels.get(i)));
            }
            adapter.replaceAll(itemModelList);

            refreshLayout.finishPull();
        } else {

            // Later pages add only history rows under the existing ones.
            List<ItemModel> itemModelList = new ArrayList<>();
            for (int i = 0; i < withdrawHistoryModels.size(); i++) {
                itemModelList.add(new ItemModel(1002, withdrawHistoryModels.get(i)));
            }
            adapter.addAll(itemModelList);

        }
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onNoMore(@NonNull String noMore) {
        // No history on page 1 still shows the header row alone. On later pages only a toast is
        // shown.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001, model));
            adapter.replaceAll(itemModelList);
        } else {
            showToast(noMore);
        }

        refreshLayout.finishPull();
        // Marks the end of paging so further load pulls stop.
        refreshLayout.finishPullNoMore();
        cancelLoading();
    }

    @Override
    public void onSuccess(@NonNull CompanyMoneyInfoModel model) {
        this.model = model;
        // Second step of a full load. pageNumber is 1 here after initData or onRefresh.
        withdrawHistoryPresenter.getWithdrawHistory(UserManager.getInstance().getUserModel().getUid(), companyId, pageNumber, pageSize);
    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
        // Undoes the increment from onLoad. Page 1 is never decremented, so the value stays at
        // least 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            // Closes this balance screen after a withdrawal succeeds.
            case WITHDRAW_SUCCESS: {
                finish();
                break;
            }
        }
    }

    //是否可提现
    public void isCanWithdraw(long companyId) {
        // Loading stays visible until the server replies, on both the success and failure paths.
        showLoading();

        Call<BalanceDetailsModel> call = Task.php(CompanyMoneyService.class).getWithdrawTime(companyId);
        call.enqueue(new Callback<BalanceDetailsModel>() {
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (model != null) {
                    // A flag of 1 opens the withdraw screen. Any other value shows the server
                    // message in the dialog. A null body only hides loading.
                    if (model.getIsSuccess() == 1) {
                        RouteManager.getInstance().toWithdrawActivity(MyBalanceActivity.this, companyId);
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

        // Inflated without a parent because the dialog supplies its own container.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        canDialog = new Dialog(this, R.style.dialog);
        canDialog.setContentView(view);
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);

        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View viewLine = view.findViewById(R.id.view);
        // The divider and the cancel button are hidden, leaving a single confirm button that only
        // dismisses the dialog.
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
