/*
 * Loads the oil card data for a driver through OilCardService and forwards the result to the view.
 * A successful call with no body counts as a failure with a fixed network message, and error
 * strings from the callback are passed on unchanged.
 */
package com.up72.ihaodriver.ui.my.card;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilCardModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class OilCardListPresenter implements OilCardListContract.OilCardListPresenter {

    private final OilCardListContract.OilCardListView oilCardListView;

    public OilCardListPresenter(OilCardListContract.OilCardListView oilCardListView) {
        this.oilCardListView = oilCardListView;
    }

    @Override
    public void getOilCardList(long driverId) {
        // When the view is null, no request is sent at all; the field is final and set only in the
        // constructor.
        if (oilCardListView != null) {
            Call<OilCardModel> call = Task.php(OilCardService.class).getOilCardList(driverId);
            call.enqueue(new Callback<OilCardModel>() {
                @Override
                public void onSuccess(@Nullable OilCardModel model) {
                    // A missing body is shown to the user as a network error.
                    if (model != null) {
                        oilCardListView.setOilCardList(model);
                    } else {
                        oilCardListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    oilCardListView.onFailure(error);
                }



            });
        }
    }
}
