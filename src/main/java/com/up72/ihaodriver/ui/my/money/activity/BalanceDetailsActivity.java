/*
 * Shows a company's balance header and a paged list of balance records, with pull-to-refresh,
 * load-more, a year-month filter and a server check before the withdrawal screen opens. Loading is
 * chained: getCompanyMoney fills model first, and its onSuccess then requests the details page.
 * The shared pageNumber decides whether a response replaces the list, with a header row built from
 * model, or is appended. onFailure rolls pageNumber back so the next load asks for the same page
 * again.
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

import com.bigkoo.pickerview.TimePickerView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.money.BalanceDetailsContract;
import com.up72.ihaodriver.ui.my.money.BalanceDetailsPresenter;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyContract;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyPresenter;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyService;
import com.up72.ihaodriver.ui.my.money.adapter.MyBalanceAdapter;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 */

public class BalanceDetailsActivity extends BaseActivity implements
        CompanyMoneyContract.CompanyMoneyView,
        BalanceDetailsContract.BalanceDetailsView,
        View.OnClickListener {

    /**
     * Set by the company money response and used as the header row, so it must arrive before a
     * page-1 details response is handled.
     */
    private CompanyMoneyInfoModel model;
    private TextView tvWithdraw, tvTitle;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyBalanceAdapter adapter;
    private BalanceDetailsPresenter balanceDetailsPresenter;
    private CompanyMoneyPresenter companyMoneyPresenter;
    private long companyId;
    /**
     * Notice dialog shown when the server refuses a withdrawal; tvTitle is its title view.
     */
    private Dialog canDialog;

    /**
     * pageNumber is changed before a request and read again when the response arrives, to choose
     * between replacing and appending.
     */
    private int pageNumber = 1, pageSize = 10;
    private String format = "yyyyMM";
    /**
     * Year-month picked in the format above, sent with every details request and kept across
     * refreshes and loads.
     */
    private String time = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the intent has no companyId extra.
        companyId = getIntent().getLongExtra("companyId", 0);
        initTitle(R.drawable.ic_back, "i币明细");
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter = new MyBalanceAdapter(this, true));
        adapter.setCompanyId(companyId);
        // Built here so canDialog and tvTitle exist before any withdraw-check response uses them.
        initCanWithdrawDialog();
    }

    @Override
    protected void initListener() {
        tvWithdraw.setOnClickListener(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1 and reloads the header first; the details request
                // follows from onSuccess.
                pageNumber = 1;
                companyMoneyPresenter.getCompanyMoney(UserManager.getInstance().getUserModel().getUid(), companyId);
            }

            @Override
            public void onLoad() {
                // Advanced before the request; onFailure undoes it if the load fails.
                pageNumber += 1;
                balanceDetailsPresenter.getBalanceDetails(UserManager.getInstance().getUserModel().getUid(), companyId, pageNumber, pageSize, time);
            }
        });
    }

    @Override
    protected void initData() {
        balanceDetailsPresenter = new BalanceDetailsPresenter(this);
        companyMoneyPresenter = new CompanyMoneyPresenter(this);
        // The loading indicator is cleared by setBalanceDetails, onNoMore or onFailure, whichever
        // ends the chain.
        showLoading();
        pageNumber = 1;
        companyMoneyPresenter.getCompanyMoney(UserManager.getInstance().getUserModel().getUid(), companyId);
    }

    @Override
    public void onSuccess(@NonNull CompanyMoneyInfoModel model) {
        this.model = model;
        balanceDetailsPresenter.getBalanceDetails(UserManager.getInstance().getUserModel().getUid(), companyId, pageNumber, pageSize, time);
    }

    @Override
    public void setBalanceDetails(@NonNull List<BalanceDetailsModel> balanceDetailsModels) {
        // Page 1 rebuilds everything: a 1001 header item from model, then one 1005 item per
        // record, so 3 records become 4 rows. Later pages append only 1005 items.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001, model));
            for (int i = 0; i < balanceDetailsModels.size(); i++) {
                itemModelList.add(new ItemModel(1005, balanceDetailsModels.get(i)));
            }
            adapter.replaceAll(itemModelList);
            refreshLayout.finishPull();
        } else {
            List<ItemModel> itemModelList = new ArrayList<>();
            for (int i = 0; i < balanceDetailsModels.size(); i++) {
                itemModelList.add(new ItemModel(1005, balanceDetailsModels.get(i)));
            }
            adapter.addAll(itemModelList);
        }
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onNoMore(@NonNull String noMore) {
        // An empty first page still shows the header row alone; an empty later page only shows a
        // toast. Both paths call finishPullNoMore.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001, model));
            adapter.replaceAll(itemModelList);
        } else {
            showToast(noMore);
        }
        refreshLayout.finishPull();
        refreshLayout.finishPullNoMore();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // A failed load of page 3 sets pageNumber back to 2, so the next onLoad requests 3 again;
        // page 1 is never decremented.
        if (pageNumber > 1) {
            pageNumber -= 1;
        }
        showToast(error);
        refreshLayout.finishPull();
        cancelLoading();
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
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            // After a withdrawal success event this screen closes.
            case WITHDRAW_SUCCESS:
                finish();
                break;
            case YEAR_MONTH_SEARCH:
                TimeUtils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Keeps the picked month, then calls autoRefresh on the layout so the list
                        // is requested again with the new filter.
                        time = date;
                        refreshLayout.autoRefresh();
                    }
                });
                break;
        }
    }

    /**
     * Asks the server whether this company allows a withdrawal now. isSuccess 1 opens the withdraw
     * screen; any other value shows the server message in the notice dialog. A null model only
     * clears the loading indicator.
     */
    public void isCanWithdraw(final long companyId) {
        showLoading();
        Task.php(CompanyMoneyService.class).getWithdrawTime(companyId).enqueue(new Callback<BalanceDetailsModel>() {
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (model != null) {
                    if (model.getIsSuccess() == 1) {
                        RouteManager.getInstance().toWithdrawActivity(BalanceDetailsActivity.this, companyId);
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
        // Turns a two-button dialog layout into a one-button notice: the divider and the cancel
        // button are hidden, and confirm is relabeled, recolored and set only to dismiss.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        canDialog = new Dialog(this, R.style.dialog);
        canDialog.setContentView(view);
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        View viewLine = view.findViewById(R.id.view);
        viewLine.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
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
