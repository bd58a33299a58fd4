/*
 * Shows a company's fuel-fee details as a summary item followed by a paged list of transactions,
 * with pull-to-refresh, load-more, a year-month filter and a withdraw button. Loading runs in two
 * steps: CompanyOilPresenter fetches the company summary, and its onSuccess then requests the
 * current page of details through OilDetailsPresenter. The pageNumber field is shared by the pull
 * listener and the view callbacks; it decides whether results replace the list or are appended,
 * and it is rolled back when a load fails. The time field carries the selected year-month into
 * every detail request.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.up72.ihaodriver.ui.my.money.CompanyMoneyService;
import com.up72.ihaodriver.ui.my.oil.adapter.MyOilAdapter;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 描述：公司交易明细
 */

public class OilDetailsActivity extends BaseActivity implements CompanyOilContract.CompanyOilView,
        OilDetailsContract.OilDetailsView,View.OnClickListener{


    private TextView tvWithdraw;
    private TextView tvTitle;

    private Dialog canDialog;

    private RecyclerView recyclerView;
    private FrameLayout layout;
    private MyOilAdapter adapter;

    /**
     * Page being requested or last loaded: starts at 1, is reset to 1 on refresh and is
     * incremented on load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private RefreshLayout refreshLayout;
    private CompanyOilPresenter companyOilPresenter;
    private OilDetailsPresenter oilDetailsPresenter;
    private long companyId;

    /**
     * Latest company summary, put in front of the records whenever page 1 is rebuilt.
     */
    private CompanyMoneyInfoModel model;

    private String format = "yyyyMM";
    /**
     * Year-month filter; it stays empty until the user picks a month, and it is sent unchanged
     * with each detail request.
     */
    private String time = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the intent carries no companyId.
        companyId = getIntent().getLongExtra("companyId", 0);
        initTitle(R.drawable.ic_back, "油费明细");
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        layout = (FrameLayout) findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,  false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new MyOilAdapter(this,true,0);
        recyclerView.setAdapter(adapter);
        adapter.setCompanyId(companyId);
        // Built here so that tvTitle exists before isCanWithdraw writes the server message into
        // it.
        initCanWithdrawDialog();
    }

    @Override
    protected void initListener() {
        tvWithdraw.setOnClickListener(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the summary first; the page 1 detail request follows from
                // onSuccess.
                pageNumber = 1;
                companyOilPresenter.getCompanyOil(UserManager.getInstance().getUserModel().getUid(), companyId);
            }

            @Override
            public void onLoad() {
                // Load-more skips the summary and asks for the next page directly; onFailure
                // undoes this increment if the request fails.
                pageNumber++;
                oilDetailsPresenter.getOilDetails(UserManager.getInstance().getUserModel().getUid(),companyId,pageNumber,pageSize,time);
            }
        });
    }

    @Override
    protected void initData() {
        // Both presenters must exist before the first request and before the pull listener can
        // fire.
        oilDetailsPresenter = new OilDetailsPresenter(this);
        companyOilPresenter = new CompanyOilPresenter(this);
        showLoading();
        pageNumber = 1;
        companyOilPresenter.getCompanyOil(UserManager.getInstance().getUserModel().getUid(), companyId);
    }

    @Override
    public void onSuccess(@NonNull CompanyMoneyInfoModel model) {
        this.model = model;
        oilDetailsPresenter.getOilDetails(UserManager.getInstance().getUserModel().getUid(), companyId,pageNumber,pageSize,time);
    }

    @Override
    public void setOilDetails(@NonNull List<BalanceDetailsModel> balanceDetailsModels) {
        // Page 1 rebuilds the whole list with the summary first, while later pages only append
        // records, e.g. 10 records on page 1 give 11 items and 10 more on page 2 give 21.
        if(pageNumber == 1){
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001,model));
            for(int i = 0;i < balanceDetailsModels.size();i++){
                itemModelList.add(new ItemModel(1005,balanceDetailsModels.get(i)));
            }
            adapter.replaceAll(itemModelList);
            refreshLayout.finishPull();
        }else {
            List<ItemModel> itemModelList = new ArrayList<>();
            for(int i = 0;i < balanceDetailsModels.size();i++){
                itemModelList.add(new ItemModel(1005,balanceDetailsModels.get(i)));
            }
            adapter.addAll(itemModelList);
        }
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onNoMore(@NonNull String noMore) {
        // On page 1 the list is cut down to the summary item alone; on later pages the existing
        // items stay and only a toast is shown.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001,model));
            adapter.replaceAll(itemModelList);
        }else {
            showToast(noMore);
        }
        refreshLayout.finishPull();
        // Marks the list as exhausted so the layout stops offering further loads.
        refreshLayout.finishPullNoMore();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // A failed load-more rolls the page back so the next pull retries the same page, e.g. a
        // failure on page 3 leaves pageNumber at 2 and the next load asks for 3 again; page 1 is
        // never decremented.
        if (pageNumber > 1) {
            pageNumber--;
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

    /**
     * A finished withdrawal closes this screen, and a year-month search opens a month picker using
     * the yyyyMM pattern.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case WITHDRAW_SUCCESS:
                finish();
                break;
            case YEAR_MONTH_SEARCH:
                TimeUtils.alertTimerPicker(OilDetailsActivity.this, TimePickerView.Type.YEAR_MONTH,
                        format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String momentTime) {
                        // Storing the month before auto-refreshing makes the refresh restart from
                        // page 1 with the new filter, so the filtered records replace the list.
                        time = momentTime;
                        refreshLayout.autoRefresh();
                    }
                });
                break;
        }
    }

    /**
     * Asks the server whether withdrawal is allowed for the company: an isSuccess of 1 opens the
     * withdraw screen, and any other value shows the server message in the dialog. A null response
     * only clears the loading indicator.
     */
    public void isCanWithdraw(final long companyId){
        showLoading();
        Call<BalanceDetailsModel> call = Task.
                php(CompanyMoneyService.class).getWithdrawTime(companyId);
        call.enqueue(new Callback<BalanceDetailsModel>() {
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (model != null) {
                    if (model.getIsSuccess() == 1) {
                        RouteManager.getInstance().toWithdrawActivity(OilDetailsActivity.this,companyId);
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

    /**
     * Builds a single-button notice dialog once, reusing the clear-dialog layout with its cancel
     * button and divider hidden; the confirm button only dismisses it.
     */
    private void initCanWithdrawDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        canDialog = new Dialog(this, R.style.dialog);
        canDialog.setContentView(view);
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        View viewLine = (View) view.findViewById(R.id.view);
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
