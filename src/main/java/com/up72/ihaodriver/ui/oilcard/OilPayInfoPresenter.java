/*
 * Builds a payment-info request for one pump at one station and hands the server's answer to the
 * view. Name, address, region codes and coordinates come from the station model, while the three
 * prices come from the grade the driver chose. The request is queued without waiting, and its
 * outcome goes to setOilPayInfo or onFailure.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilNoGunModel;
import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class OilPayInfoPresenter implements OilPayInfoContract.OilPayInfoPresenter {

    private OilPayInfoContract.OilPayInfoView oilPayInfoView;

    public OilPayInfoPresenter(OilPayInfoContract.OilPayInfoView oilPayInfoView) {
        this.oilPayInfoView = oilPayInfoView;
    }

    @Override
    public void getOilPayInfo(long driverId, String orderSn, String shouldPayAmount, String gasId, String gunNo,
                              long oilNo, OilStationListModel oilStationListModel) {
        // With no view attached, no request is made; the callbacks below later use this same field
        // without checking it again.
        if (oilPayInfoView != null) {
            // The prices are those of the grade chosen, from the station's grade list; the
            // station's own (those of the grade it was listed for) when the list lacks it.
            String priceYfq = oilStationListModel.getPriceYfq(), priceOfficial = oilStationListModel.getPriceOfficial(),
                    priceGun = oilStationListModel.getPriceGun();
            // The loop does not stop at a match, so if the list holds the grade twice, the prices
            // of the last entry win.
            for (OilNoGunModel grade : oilStationListModel.getOilNoList()) {
                if (grade.getOilNo() == oilNo) {
                    priceYfq = grade.getPriceYfq();
                    priceOfficial = grade.getPriceOfficial();
                    priceGun = grade.getPriceGun();
                }
            }
            // Numeric codes become strings by adding an empty string. The grade is sent twice,
            // once with a trailing '#' (grade 92 becomes "92#") and once bare ("92").
            Call<OilPayInfoModel> call = Task.php(OilCardService.class)
                    .getPayInfo(driverId, orderSn, shouldPayAmount, gasId, gunNo, oilStationListModel.getGasName(),
                            priceYfq, oilStationListModel.getProvinceCode() + "",
                            oilStationListModel.getCityCode() + "", "0", oilStationListModel.getGasAddress(),
                            oilNo + "#", priceOfficial, priceGun, oilStationListModel.getCountyCode() + "",
                            oilStationListModel.getGasAddressLatitude(), "0",
                            oilStationListModel.getGasAddressLongitude(), oilNo + "");
            call.enqueue(new Callback<OilPayInfoModel>() {
                @Override
                public void onSuccess(@Nullable OilPayInfoModel oilPayInfoModel) {
                    if (oilPayInfoModel != null) {
                        oilPayInfoView.setOilPayInfo(oilPayInfoModel);
                    } else {
                        // A successful reply with no body is reported to the view as a failure
                        // with a fixed message.
                        oilPayInfoView.onFailure("\u52aa\u529b\u627e\u4e0d\u5230\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    oilPayInfoView.onFailure(error);
                }
            });
        }

    }
}
