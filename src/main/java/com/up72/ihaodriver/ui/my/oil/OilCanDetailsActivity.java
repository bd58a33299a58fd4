/*
 * Shows the available oil fee details for one company: a header row built from the company's money
 * info, followed by paged detail rows. Loading takes two steps. getCompanyOil fetches the header
 * model, and its onSuccess then requests the details page, so page 1 rows are always built after a
 * fresh header. Loading more pages skips the header fetch. The shared pageNumber decides whether
 * results replace or append, and it is stepped back when a load fails. One onFailure serves both
 * contracts, because both declare the same signature.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.ui.my.oil.adapter.MyOilAdapter;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OilCanDetailsActivity extends BaseActivity implements CompanyOilContract.CompanyOilView, OilCanDetailsContract.OilDetailsView, View.OnClickListener {
    private OilCanDetailsPresenter oilDetailsPresenter;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CompanyOilPresenter companyOilPresenter;
    private MyOilAdapter adapter;
    private CompanyMoneyInfoModel model;
    /**
     * pageNumber is the page being requested and starts at 1; pageSize is sent with every details
     * request.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * The pattern given to the year-month picker. The picked string is stored in time and sent
     * with each details request.
     */
    private String format = "yyyyMM";
    private String time = "";
    private FrameLayout layout;
    private TextView tvWithdraw;
    private long companyId;
    private double oilFee;

    @Override
    protected int getContentView() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        // Both extras fall back to 0 when absent. companyId drives the header fetch, and the
        // adapter receives it together with oilFee.
        companyId = getIntent().getLongExtra("companyId", 0);
        oilFee = getIntent().getDoubleExtra("oilFee", 0);
        initTitle(R.drawable.ic_back, "可用油费明细");
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        layout = (FrameLayout) findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        // This screen has no withdrawal (its click does nothing); OilDetailsActivity, which shares
        // the layout and also hides the container, keeps its 提现.
        tvWithdraw.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter = new MyOilAdapter(this, true, 1));
        adapter.setCompanyId(companyId);
        adapter.setOilFee(oilFee);
    }


    @Override
    protected void initListener() {
        tvWithdraw.setOnClickListener(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from the header fetch, whose success then reloads
                // page 1, rather than refetching only the details.
                pageNumber = 1;
                companyOilPresenter.getCompanyOil(UserManager.getInstance().getUserModel().getUid(), companyId);
            }

            @Override
            public void onLoad() {
                // The page is advanced before the request, and onFailure steps it back so the next
                // pull retries the same page. Only details are fetched; the header model from the
                // last refresh is reused.
                pageNumber++;
                oilDetailsPresenter.getOilDetails(UserManager.getInstance().getUserModel().getUid(), pageNumber, pageSize, time);
            }
        });
    }

    @Override
    protected void initData() {
        oilDetailsPresenter = new OilCanDetailsPresenter(this);
        companyOilPresenter = new CompanyOilPresenter(this);
        showLoading();
        pageNumber = 1;
        companyOilPresenter.getCompanyOil(UserManager.getInstance().getUserModel().getUid(), companyId);
    }

    @Override
    public void onSuccess(@NonNull CompanyMoneyInfoModel list) {
        model = list;
        // Second step of the load chain. Details are requested only after the header model is
        // stored, so that setOilDetails can place the model first.
        oilDetailsPresenter.getOilDetails(UserManager.getInstance().getUserModel().getUid(), pageNumber, pageSize, time);
    }

    @Override
    public void setOilDetails(@NonNull List<BalanceDetailsModel> balanceDetailsModels) {
        // Page 1 rebuilds the list with the header item first and one item per detail after it, so
        // 10 details give 11 rows. Later pages append detail items only.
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
    public void onNoMore(@NonNull String list) {
        // On page 1, an empty result still shows the header row on its own; on later pages, the
        // message is shown as a toast. In both cases the layout is told there is nothing more to
        // load.
        if (pageNumber == 1) {
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1001, model));
            adapter.replaceAll(itemModelList);
        } else {
            showToast(list);
        }
        refreshLayout.finishPull();
        refreshLayout.finishPullNoMore();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // The guard keeps the page at 1 or above, so a failed header fetch during refresh leaves
        // it at 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        showToast(error);
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case YEAR_MONTH_SEARCH:
                // Picking a month stores it in time and asks the layout to refresh, so later
                // details requests carry the new value.
                TimeUtils.alertTimerPicker(OilCanDetailsActivity.this, TimePickerView.Type.YEAR_MONTH, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        OilCanDetailsActivity.this.time = time;
                        refreshLayout.autoRefresh();
                    }
                });
                break;
            case WITHDRAW_SUCCESS:
                finish();
                break;
        }
    }
}
