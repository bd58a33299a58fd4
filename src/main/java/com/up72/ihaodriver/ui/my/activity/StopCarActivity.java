/*
 * Paged list of parking records that asks StopCarListPresenter for data and receives the results
 * through the StopCarListView callbacks. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it, each requesting that page. setStopCarList replaces the adapter's items and
 * setStopCarListLoad appends them. onFailure rolls the page back, and add or select events and
 * prompt taps start a new refresh.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.StopCarModel;
import com.up72.ihaodriver.ui.my.StopCarListContract;
import com.up72.ihaodriver.ui.my.StopCarListPresenter;
import com.up72.ihaodriver.ui.my.adapter.StopCarListAdapter;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

public class StopCarActivity extends BaseSwipeBackCompatActivity implements StopCarListContract.StopCarListView {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StopCarListContract.StopCarListPresenter stopCarListPresenter;
    private StopCarListAdapter stopCarListAdapter;
    /**
     * One-based page last requested; it moves forward before each load-more and steps back when a
     * request fails.
     */
    private int pageIndex = 1;


    @Override
    protected int getContentView() {
        return R.layout.activity_stop_car_list;
    }

    @Override
    protected void initView() {
        initPrompt();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.listRecyclerView);

        // The layout manager is built with BMapManager's context instead of this activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BMapManager.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Row spacing comes from the size_10 dimension.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        recyclerView.setAdapter(
                stopCarListAdapter = new StopCarListAdapter(this)
        );
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // The page goes out as a string, with true for a refresh and false for load-more.
                stopCarListPresenter.getStopCarList(UserManager.getInstance().getUserModel().getUid(), pageIndex + "", true);
            }

            @Override
            public void onLoad() {
                // Incremented before the request; onFailure undoes it so the same page is
                // requested again.
                pageIndex++;
                stopCarListPresenter.getStopCarList(UserManager.getInstance().getUserModel().getUid(), pageIndex + "", false);
            }
        });
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "停车", "添加");
        // The presenter has to exist before autoRefresh, because the refresh callback calls it.
        stopCarListPresenter = new StopCarListPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case ADD_STOP_CAR_SUCCESS:
                refreshLayout.autoRefresh();
                break;
            case SELECT_STOP_CAR_SUCCESS:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        RouteManager.getInstance().toAddStopCar(this);
    }

    @Override
    public void setStopCarList(List<StopCarModel> stopCarModels) {
        refreshLayout.finishPull();
        stopCarListAdapter.replaceAll(stopCarModels);
        // An empty result replaces the list with the "no parking records" prompt.
        if (stopCarModels.size() == 0) {
            showNoData("暂无停车记录");
        } else {
            hidePrompt();
        }
    }

    @Override
    public void setStopCarListLoad(List<StopCarModel> stopCarModels) {
        refreshLayout.finishPull();
        stopCarListAdapter.addAll(stopCarModels);
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String message) {
        refreshLayout.finishPull();
        // For example, a failed load of page 3 sets pageIndex back to 2, so the next load asks for
        // 3 again; a failed refresh stays at 1.
        if (pageIndex > 1) pageIndex--;
        showToast(message);
        // The network prompt appears only when nothing is listed, so rows already loaded stay
        // visible after a failed load.
        if (stopCarListAdapter.getItemCount() == 0) showNoNetWork();
    }

    @Override
    public void onNoMore(@NonNull String message) {
        refreshLayout.finishPull();
        // Ends the pull and marks the list as complete; pageIndex keeps the page that returned
        // nothing.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the no-data or no-network prompt retries with a full refresh from page 1.
        refreshLayout.autoRefresh();
    }
}
