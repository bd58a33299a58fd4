/*
 * Pairs the gun-list presenter, which takes a station id and oil number, with a view that receives
 * the guns or an error message.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilGunModel;

import java.util.List;

public interface OilGunContract {

    interface OilGunPresenter extends BasePresenter {
        void getOilGun(String gasId, long oilNo);
    }

    interface OilGunView extends BaseView {

        void onFailure(@NonNull String error);

        void setOilGun(@NonNull List<OilGunModel> oilGunModels);
    }
}
