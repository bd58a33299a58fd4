package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.model.OilStationListModel;

public interface OilPayInfoContract {

    interface OilPayInfoPresenter extends BasePresenter {

        /**
         * The station model is read without a null check, so callers must pass a non-null one.
         * oilNo is the grade chosen; its prices come from the model's grade list.
         */
        void getOilPayInfo(long driverId, String orderSn, String shouldPayAmount, String gasId, String gunNo,
                                  long oilNo, OilStationListModel oilStationListModel);

    }

    interface OilPayInfoView extends BaseView{

        /**
         * Receives only non-null models; an empty response goes to onFailure.
         */
        void setOilPayInfo(@NonNull OilPayInfoModel oilPayInfoModel);

        void onFailure(@NonNull String error);

    }

}
