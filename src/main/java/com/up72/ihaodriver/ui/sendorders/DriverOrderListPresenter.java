/*
 * Fetches a page of driver orders through Task.php and routes the result to the view according to
 * whether the call was a refresh or a load-more. A null body and an error callback both end in
 * onFailure, and an empty load-more page ends in onNoMore.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class DriverOrderListPresenter implements DriverOrderListContract.DriverOrderListPresenter{

    private final DriverOrderListContract.DriverOrderListView orderListView;


    public DriverOrderListPresenter(DriverOrderListContract.DriverOrderListView orderListView) {
        this.orderListView = orderListView;
    }

    @Override
    public void getDriverOrderList(long uid, int type, final String sn, final boolean isRefresh) {
        if (orderListView != null) {
            // type is sent as its decimal string, and every page requests 10 items; sn is passed
            // through unchanged.
            Call<List<SendOrderListModel>> callback = Task.php(SendOrderService.class).driverOrderList(uid, type + "", sn, 10);
            callback.enqueue(new Callback<List<SendOrderListModel>>() {

                @Override
                public void onSuccess(@Nullable List<SendOrderListModel> models) {
                    // A null list is treated as a connectivity failure and shown with a fixed
                    // network message, not passed as an empty result.
                    if (models != null) {
                        // A refresh always replaces the list, even when it is empty; only a
                        // load-more with zero items reports that there are no more.
                        if (isRefresh) {
                            orderListView.setDriverOrderList(models);
                        } else {
                            if (models.size() != 0) {
                                orderListView.setDriverOrderListLoad(models);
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
}
