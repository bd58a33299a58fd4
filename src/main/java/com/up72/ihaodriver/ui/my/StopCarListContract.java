/*
 * Declares what a stop-car list view receives (a list, a further list, a no-more message or an
 * error) and the presenter request, which takes a driver id, a type string and a refresh flag.
 */
package com.up72.ihaodriver.ui.my;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.StopCarModel;

import java.util.List;

/**
 * @desc：停车记录
 */

public interface StopCarListContract{
    interface StopCarListView extends BaseView {
        void setStopCarList(List<StopCarModel> stopCarList);

        void setStopCarListLoad(List<StopCarModel> carModels);

        void onNoMore(@NonNull String error);

        void onFailure(@NonNull String errorMsg);
    }

    interface StopCarListPresenter extends BasePresenter{
        void getStopCarList(long driverId,String type, boolean isRefresh);
    }
}
