/*
 * Pairs the payment-order presenter with its view. The presenter takes a driver id, order number
 * and pay type; the view receives either the payment info or an error message.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilPayInfoModel;

public interface OilGoPayContract {

    interface OilGoPayPresenter extends BasePresenter {
        void getOilGoPay(long driverId, String orderSn, int payType);
    }

    interface OilGoPayView extends BaseView {

        void onFailure(@NonNull String error);

        void setOilGoPay(@NonNull OilPayInfoModel payInfoModel);
    }
}
