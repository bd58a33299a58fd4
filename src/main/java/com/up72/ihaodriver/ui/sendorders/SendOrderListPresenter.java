/*
 * Fetches one page of the captain's send orders and routes the result to the list view. Refresh
 * results replace the list. Load-more results are appended, or end paging when empty.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class SendOrderListPresenter implements SendOrderListContract.SendOrderListPresenter {
    private final SendOrderListContract.SendOrderListView orderListView;

    public SendOrderListPresenter(SendOrderListContract.SendOrderListView orderListView) {
        this.orderListView = orderListView;
    }

    @Override
    public void getSendOrderList(final long captainId, final int orderState, final String page, final boolean isRefresh, String searchTime) {
        // When no view was supplied, no request is made and nothing is reported.
        if (orderListView != null) {
            // The order state is sent as its decimal text and the page size is fixed at 10, so
            // each load-more page holds at most ten orders; searchTime is passed through
            // unchanged.
            Call<List<SendOrderListModel>> call = Task.php(SendOrderService.class).sendOrderList(captainId, orderState+"", page, 10,searchTime);
            call.enqueue(new Callback<List<SendOrderListModel>>() {
                @Override
                public void onSuccess(@Nullable List<SendOrderListModel> sendOrderListModels) {
                    if (sendOrderListModels != null) {
                        // A refresh hands over even an empty list, leaving the empty-state
                        // decision to the view; only the load-more path treats an empty page as
                        // the end of the data.
                        if (isRefresh) {
                            orderListView.setSendOrderList(sendOrderListModels);
                        } else {
                            if (sendOrderListModels.size() != 0){
                                orderListView.setSendOrderListLoad(sendOrderListModels);
                            }else {
                                orderListView.onNoMore("没有更多了");
                            }
                        }
                    } else {
                        // A null body is reported through the same view failure path as a
                        // transport error, using a fixed network message rather than anything from
                        // the server.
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
