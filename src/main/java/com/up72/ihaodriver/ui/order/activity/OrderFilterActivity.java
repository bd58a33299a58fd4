/*
 * Shows a paged, pull-to-refresh list of the current user's orders of type 1, filtered by a
 * year-month picked from the title bar. Pull gestures and the picker both lead to the presenter's
 * getOrderList, using the shared pageIndex and time fields. Replies come back through the
 * OrderListView methods this class implements, which end the pull animation and then replace the
 * list, append to it or report a problem. pageIndex stays consistent because refresh resets it and
 * onFailure rolls back an advanced page.
 */
package com.up72.ihaodriver.ui.order.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.ui.order.OrderListContract;
import com.up72.ihaodriver.ui.order.OrderListPresenter;
import com.up72.ihaodriver.ui.order.adapter.OrderListAdapter;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;
import com.up72.library.utils.DateUtils;

import java.util.List;

public class OrderFilterActivity extends BaseActivity implements OrderListContract.OrderListView {
    private RecyclerView orderListRecyclerView;
    private OrderListAdapter orderListAdapter;
    private RefreshLayout refreshLayout;
    private OrderListContract.OrderListPresenter orderListPresenter;
    /**
     * Page number sent to the server; it starts at 1, refresh resets it, load advances it and
     * onFailure rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Order type passed both to the adapter and to every getOrderList call, so the list and the
     * requests agree on the kind of order.
     */
    private int type = 1;
    private TextView tvDate;
    /**
     * Month filter sent with every request; it stays empty until a month is picked and then holds
     * the picker's output in the format pattern.
     */
    private String time = "";
    /**
     * Pattern shared by the picker and by getTimeMillis when the picked value is parsed back, so
     * both sides must use the same one; the parsed value is redisplayed as yyyy.MM.
     */
    private String format = "yyyyMM";

    @Override
    protected int getContentView() {
        return R.layout.fgt_order_list_filter;
    }


    @Override
    protected void initView() {
        initPrompt();
        refreshLayout = findViewById(R.id.orderRefreshLayout);
        tvDate = findViewById(R.id.tvDate);
        orderListRecyclerView = findViewById(R.id.orderListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderListRecyclerView.setLayoutManager(linearLayoutManager);
        orderListRecyclerView.setHasFixedSize(true);
        orderListRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        orderListRecyclerView.setAdapter(orderListAdapter = new OrderListAdapter(type));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            //使用自动或下拉刷新监听刷新操作,完成时调用结束刷新
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 and passes true, where onLoad passes false.
                pageIndex = 1;
                orderListPresenter.getOrderList(UserManager.getInstance().getUserModel().getUid(), type, pageIndex + "", true, time);
            }

            //使用上拉监听加载更多数据
            @Override
            public void onLoad() {
                // The page advances before the request and is rolled back in onFailure if the
                // request fails.
                pageIndex++;
                orderListPresenter.getOrderList(UserManager.getInstance().getUserModel().getUid(), type, pageIndex + "", false, time);
            }
        });
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "订单统计", "筛选");
        // The presenter must exist before autoRefresh, because the refresh callback calls it.
        orderListPresenter = new OrderListPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onClickTitleRight(View tvSubmit) {
        TimeUtils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH, format, new TimeUtils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String s) {
                // Stores the picked month so this refresh and all later refreshes and loads filter
                // by it.
                time = s;
                tvDate.setText("日期：" + DateUtils.msToString(TimeUtils.getTimeMillis(s, format), "yyyy.MM"));
                // Refreshing resets to page 1, so the list for the new month replaces the old one.
                refreshLayout.autoRefresh();
            }
        });
        super.onClickTitleRight(tvSubmit);
    }


    @Override
    public void setOrderList(List<OrderListModel> orderListModels) {
        refreshLayout.finishPull();
        // Replaces the whole list; an empty result clears it and shows the no-data prompt instead.
        orderListAdapter.replaceAll(orderListModels);
        if (orderListModels.size() == 0) {
            showNoData("暂无订单");
        } else {
            hidePrompt();
        }
    }

    @Override
    public void setOrderListLoad(List<OrderListModel> orderListModels) {
        refreshLayout.finishPull();
        orderListAdapter.addAll(orderListModels);
        hidePrompt();
    }


    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // Only a load advances the page, so only pages above 1 are rolled back: a failed load of
        // page 3 returns to 2, and a failed refresh stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt replaces only an empty list; when items are already shown, the
        // toast alone reports the error.
        if (orderListAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String NoMore) {
        refreshLayout.finishPull();
        // Stops further pull-up loads once the server reports there is nothing more.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries with a refresh from page 1.
        refreshLayout.autoRefresh();
    }
}
