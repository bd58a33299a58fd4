/*
 * Fetches the guns for a station and oil number through OilCardService and forwards the result to
 * the view passed in at construction. The call is enqueued, so results arrive later through the
 * callback.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilGunModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class OilGunPresenter implements OilGunContract.OilGunPresenter {

    private OilGunContract.OilGunView oilGunView;

    public OilGunPresenter(OilGunContract.OilGunView oilGunView) {
        this.oilGunView = oilGunView;
    }

    @Override
    public void getOilGun(String gasId, long oilNo) {
        // A null view means the request is never sent.
        if (oilGunView == null) return;

        Call<List<OilGunModel>> oilGunCall = Task.php(OilCardService.class).getGasGunList(gasId, oilNo);
        oilGunCall.enqueue(new Callback<List<OilGunModel>>() {
            @Override
            public void onSuccess(@Nullable List<OilGunModel> oilGunModels) {
                // Only a null list counts as failure; an empty list is passed to setOilGun as it
                // is.
                if (oilGunModels != null) {
                    oilGunView.setOilGun(oilGunModels);
                } else {
                    oilGunView.onFailure("努力找不到网络，请检查后再试");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                oilGunView.onFailure(error);
            }
        });
    }
}
