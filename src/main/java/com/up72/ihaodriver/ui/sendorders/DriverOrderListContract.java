/*
 * Declares the contract for a paged driver order list, where a single fetch call reports either a
 * fresh list, an appended page, an end-of-data notice or an error.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.SendOrderListModel;

import java.util.List;

public interface DriverOrderListContract {

    interface DriverOrderListPresenter extends BasePresenter{
        /**
         * isRefresh decides whether results replace the list through setDriverOrderList or are
         * appended through setDriverOrderListLoad.
         */
        void getDriverOrderList(long uid, int type, String sn,boolean isRefresh);
    }

    interface DriverOrderListView extends BaseView{
        void setDriverOrderList(List<SendOrderListModel> models);

        void setDriverOrderListLoad(List<SendOrderListModel> models);

        void onNoMore(@NonNull String error);

        void onFailure(@NonNull String error);
    }
}
