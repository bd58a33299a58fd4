/*
 * Pairs a view and a presenter for the oil card list: the presenter loads the data for a driver id
 * and reports back through setOilCardList on success or onFailure with a message.
 */
package com.up72.ihaodriver.ui.my.card;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.OilCardModel;

public interface OilCardListContract {
    interface OilCardListView extends BaseView {

        /***
         * 设置卡包数据
         */
        void setOilCardList(OilCardModel model);

        /**
         * 请求失败
         * @param error
         */
        void onFailure(@NonNull String error);

    }

    interface OilCardListPresenter extends BasePresenter {

        /***
         * 请求数据
         * @param driverId
         */
        void getOilCardList(long driverId);
    }
}
