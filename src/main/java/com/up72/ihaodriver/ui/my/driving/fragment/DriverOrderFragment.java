/*
 * Shows a paged list of a driver's orders with pull-to-refresh and pull-to-load-more, backed by
 * OrderListPresenter. initView builds the list and adapter, and initListener turns pull gestures
 * into presenter requests. initData creates the presenter, reads the user and starts the first
 * refresh. The presenter answers through the view callbacks: a full list replaces the rows, a
 * loaded page appends them, or an error or no-more notice arrives. Each of these callbacks first
 * ends the pull animation. pageIndex is shared between the pull handlers and onFailure.
 */
package com.up72.ihaodriver.ui.my.driving.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.ui.my.driving.adapter.DriverOrderAdapter;
import com.up72.ihaodriver.ui.order.OrderListContract;
import com.up72.ihaodriver.ui.order.OrderListPresenter;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

public class DriverOrderFragment extends BaseFragment implements OrderListContract.OrderListView {
    private RefreshLayout refreshLayout;
    private RecyclerView orderListRecyclerView;
    private DriverOrderAdapter orderListAdapter;

    private OrderListContract.OrderListPresenter orderListPresenter;
    /**
     * This is the 1-based number of the last page requested. It is reset on refresh, raised before
     * a load-more and stepped back when a request fails.
     */
    private int pageIndex = 1;
    private UserModel userModel = new UserModel();
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.fgt_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Forwarded unchanged as the second argument of every getOrderList call.
        type = getArguments().getInt("type");
        initPrompt();
        refreshLayout = (RefreshLayout) view.findViewById(R.id.orderRefreshLayout);

        orderListRecyclerView = (RecyclerView) view.findViewById(R.id.orderListRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        orderListRecyclerView.setLayoutManager(manager);
        orderListRecyclerView.setHasFixedSize(true);
        orderListRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        orderListRecyclerView.setAdapter(orderListAdapter = new DriverOrderAdapter());

    }

    @Override
    protected void initListener(@NonNull View view) {

        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Resetting pageIndex before the request means a refresh always asks for page 1,
                // however far the list was paged. This handler dereferences orderListPresenter and
                // userModel, so it must not run before initData assigns them.
                orderListPresenter.getOrderList(userModel.getUid(), type, "" + pageIndex, true,"");
            }

            @Override
            public void onLoad() {
                // The counter is incremented before the request. For example, after pages 1 and 2
                // it requests "3", and a failure returns it to 2.
                pageIndex++;
                orderListPresenter.getOrderList(userModel.getUid(), type, "" + pageIndex, false, "");
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        orderListPresenter = new OrderListPresenter(this);
        userModel = getArguments().getParcelable("userModel");
        // The refresh is triggered only after the presenter and user are set, because the
        // onRefresh handler uses both.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClickEvent(ClickEvent clickEvent) {
        super.onClickEvent(clickEvent);
        switch (clickEvent.type) {
            // The order-refresh event reloads the list from page 1 through the same refresh path.
            case REFRESH_ORDER:
                //刷新当前列表
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void setOrderList(List<OrderListModel> orderListModels) {
        refreshLayout.finishPull();
        orderListAdapter.replaceAll(orderListModels);
        // An empty first page shows the no-data prompt over the now-empty adapter.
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
        // Appended pages always hide the prompt, since rows from earlier pages remain.
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // This undoes the increment done by onLoad so a retry asks for the same page. The guard
        // keeps the index at 1 or more. For example, a failed page 3 goes back to 2, while a
        // failed refresh stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt appears only when there are no rows. Otherwise the existing rows
        // stay and only the toast is shown.
        if (orderListAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String NoMore) {
        refreshLayout.finishPull();
        // The pull ends and the layout is marked as having no further pages. The message argument
        // is not shown.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
