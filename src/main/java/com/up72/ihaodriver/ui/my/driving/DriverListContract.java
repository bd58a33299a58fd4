/*
 * Defines the view and presenter pair for the paged driver list: the presenter takes a driver id,
 * a page number and a page size, and the view receives a page of drivers, a no-more notice or an
 * error message.
 */
package com.up72.ihaodriver.ui.my.driving;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.DriverModel;

import java.util.List;

public interface DriverListContract {

    interface DriverListView extends BaseView {
        void setDriverList(List<DriverModel> driverList);

        void onNoMore(@NonNull String noMore);

        void onFailure(@NonNull String error);
    }


    interface DriverListPresenter extends BasePresenter {
        void getDriverList(long driverId, int pageNumber, int pageSize);
    }

}
