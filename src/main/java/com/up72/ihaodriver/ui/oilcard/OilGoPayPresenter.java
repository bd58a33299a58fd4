/*
 * Requests a payment order through OilCardService and reports the result to the view given at
 * construction. The request runs asynchronously, and either callback calls the view directly.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class OilGoPayPresenter implements OilGoPayContract.OilGoPayPresenter {

    private OilGoPayContract.OilGoPayView oilGoPayView;

    public OilGoPayPresenter(OilGoPayContract.OilGoPayView oilGoPayView) {
        this.oilGoPayView = oilGoPayView;
    }

    @Override
    public void getOilGoPay(long driverId, String orderSn, int payType) {
        // With no view, no request is sent at all.
        if (oilGoPayView == null) return;

        Call<OilPayInfoModel> oilPayInfoModelCall = Task.php(OilCardService.class).getGoPayInfo(driverId, orderSn, payType);
        oilPayInfoModelCall.enqueue(new Callback<OilPayInfoModel>() {
            @Override
            public void onSuccess(@Nullable OilPayInfoModel oilGoPayModel) {
                // A success callback without a body is reported as a failure with the generic
                // network message. Each response therefore reaches the view as either data or an
                // error.
                if (oilGoPayModel != null) {
                    oilGoPayView.setOilGoPay(oilGoPayModel);
                } else {
                    oilGoPayView.onFailure("努力找不到网络，请检查后再试");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                oilGoPayView.onFailure(error);
            }
        });
    }

}
