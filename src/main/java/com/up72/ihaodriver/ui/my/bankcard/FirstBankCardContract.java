/*
 * Pairs the presenter that asks for a driver's default bank card with the view that receives
 * either that card model or an error string.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.BankCardModel;

public interface FirstBankCardContract {
    interface FirstBankCardPresenter extends BasePresenter{
        void getFirstBankCard(long driverId);
    }

    interface FirstBankCardView extends BaseView{
        void onSuccess(@NonNull BankCardModel driverModel);

        void onFailure(@NonNull String error);
    }
}
