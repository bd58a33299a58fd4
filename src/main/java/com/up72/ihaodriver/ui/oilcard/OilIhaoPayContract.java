/*
 * Pairs the password-payment presenter, which takes a driver id, order number and pay password,
 * with a view that receives the payment info or an error message.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilPayInfoModel;

public interface OilIhaoPayContract {

    interface OilIhaoPayPresenter extends BasePresenter {
        void getOilIhaoPay(long driverId, String orderSn, String payPassword);
    }

    interface OilIhaoPayView extends BaseView {

        void onFailure(@NonNull String error);

        void setOilIhaoPay(@NonNull OilPayInfoModel payInfoModel);
    }
}
