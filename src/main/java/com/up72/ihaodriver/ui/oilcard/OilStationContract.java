/*
 * Declares the contract between the oil-station list screen and its presenter: the presenter
 * fetches one page of stations for a city and position, and the view receives the list or an error
 * string.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilStationListModel;

import java.util.List;

public interface OilStationContract {

    interface  OilStationPresenter extends BasePresenter {

        void getOilStation(long cityCode, long userId, int pageNo, int pageSize, int gasMapType, String lat, String lng);

    }

    interface OilStationView extends BaseView {

        void setOilStation(@NonNull List<OilStationListModel> oilStationList);

        void onFailure(@NonNull String error);
    }

}
