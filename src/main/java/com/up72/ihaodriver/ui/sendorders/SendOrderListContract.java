/*
 * Declares the contract for a paged send-order list, whose fetch also takes a searchDay filter and
 * reports results through the same four outcomes as the driver order list.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.SendOrderListModel;

import java.util.List;

public interface SendOrderListContract {

    interface SendOrderListPresenter extends BasePresenter{
        /**
         * isRefresh selects between replacing the list with setSendOrderList and appending with
         * setSendOrderListLoad; searchDay is passed along as a string.
         */
        void getSendOrderList(long uid, int type, String sn,boolean isRefresh,String searchDay);
    }

    interface SendOrderListView extends BaseView{
        void setSendOrderList(List<SendOrderListModel> models);
        void setSendOrderListLoad(List<SendOrderListModel> models);
        void onNoMore(@NonNull String error);
        void onFailure(@NonNull String error);
    }
}
