/*
 * Pairs the order-list screen with its presenter, which fetches one page of orders and answers
 * through one of the four view callbacks.
 */
package com.up72.ihaodriver.ui.order;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OrderListModel;

import java.util.List;

public interface OrderListContract {
    interface OrderListView extends BaseView {
        void setOrderList(List<OrderListModel> list);

        void setOrderListLoad(List<OrderListModel> list);

        void onFailure(@NonNull String error);

        void onNoMore(@NonNull String no);


    }

    interface OrderListPresenter extends BasePresenter {
        /**
         * isReLoad picks whether a result goes to setOrderList or to setOrderListLoad.
         */
        void getOrderList(long driverId, int type, String page, boolean isReLoad, String searchTime);
    }
}
