/*
 * Requests one page of a driver's orders and routes the reply to the view. A refresh replaces the
 * list, and a later page is either appended or reported as the end. A null body or a transport
 * error becomes a failure message.
 */
package com.up72.ihaodriver.ui.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class OrderListPresenter implements OrderListContract.OrderListPresenter {
    private final OrderListContract.OrderListView orderListView;

    public OrderListPresenter(OrderListContract.OrderListView orderListView) {
        this.orderListView = orderListView;
    }

    @Override
    public void getOrderList(long driverId, int type, String page, final boolean isReLoad, String searchTime) {
        // With no view there is nothing to report to, so no request is sent.
        if (orderListView == null) {
            return;
        }
        // The status number goes out as text (type 3 becomes "3"), and the page size is fixed at
        // 10.
        Call<List<OrderListModel>> call = Task.php(OrderService.class).orderList(driverId, "" + type, page, 10, searchTime);
        call.enqueue(new Callback<List<OrderListModel>>() {
            @Override
            public void onSuccess(@Nullable List<OrderListModel> orderListModels) {
                if (orderListModels != null) {
                    if (isReLoad) {
                        orderListView.setOrderList(orderListModels);
                    } else {
                        // Only paging uses the empty check; a reload with an empty list still goes
                        // to setOrderList.
                        if (orderListModels.size() != 0) {
                            orderListView.setOrderListLoad(orderListModels);
                        } else {
                            orderListView.onNoMore("没有更多了");
                        }
                    }
                } else {
                    orderListView.onFailure("努力找不到网络，请检查后再试");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                orderListView.onFailure(error);
            }
        });
    }
}
