/*
 * Pairs the presenter that adds a bank card for a driver with the view that receives the server's
 * reply message or an error string.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;

public interface InsBankCardContract {

    interface InsBankCardPresenter extends BasePresenter{
        void insBankCard(long driverId,String openBank,String address,String cardNumber,String name);
    }

    interface InsBankCardView extends BaseView{
        void onSuccess(@NonNull String msg);

        void onFailure(@NonNull String error);
    }
}
