/*
 * Declares the contract for a paged, region-filtered driver list whose fetch reports a first page,
 * an appended page, end-of-data or an error.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.DriverModel;

import java.util.List;

public interface SendDriverListContract {

    interface DriverListPresenter extends BasePresenter{
        /**
         * pageNum 1 marks a first page that replaces the list, and any other value appends; the
         * province, city and county codes narrow the region searched.
         */
        void getDriverList(long uid,String vehicleType,String provinceCode,String cityCode,String countyCode,String sn,int pageNum,int pageSize);
    }

    interface DriverListView extends BaseView{
        void setDriverList(List<DriverModel> models);
        void setDriverListLoad(List<DriverModel> models);
        void onNoMore(@NonNull String error);
        void onFailure(@NonNull String error);
    }
}
