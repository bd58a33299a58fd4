/*
 * Sends a driver's order number and password to the server through the OilCardService call from
 * Task.php, then reports the reply to the view: the parsed model on success, or an error string
 * otherwise. The view is given once in the constructor and kept for every later request.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class OilIhaoPayPresenter implements OilIhaoPayContract.OilIhaoPayPresenter {

    private OilIhaoPayContract.OilIhaoPayView oilIhaoPayView;

    public OilIhaoPayPresenter(OilIhaoPayContract.OilIhaoPayView oilIhaoPayView) {
        this.oilIhaoPayView = oilIhaoPayView;
    }

    @Override
    public void getOilIhaoPay(long driverId, String orderSn, String password) {
        // With no view there is nowhere to report, so no request is sent at all.
        if (oilIhaoPayView != null) {
            Call<OilPayInfoModel> call = Task.php(OilCardService.class).getIhaoPay(driverId, orderSn, password);
            call.enqueue(new Callback<OilPayInfoModel>() {
                @Override
                public void onSuccess(@Nullable OilPayInfoModel oilIhaoPayModel) {
                    if (oilIhaoPayModel != null) {
                        oilIhaoPayView.setOilIhaoPay(oilIhaoPayModel);
                    } else {
                        // A success with no body is reported as a failure with a fixed message.
                        oilIhaoPayView.onFailure("\u52aa\u529b\u627e\u4e0d\u5230\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    oilIhaoPayView.onFailure(error);
                }
            });
        }
    }
}
