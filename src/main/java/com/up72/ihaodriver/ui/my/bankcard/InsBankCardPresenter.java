/*
 * Submits a new bank card for a driver through BankCardService.insBankCard and reports the outcome
 * to the view given at construction. The call is enqueued asynchronously. Its Callback forwards
 * the reply message to onSuccess or the error to onFailure.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

/**
 * 添加银行卡
 */
public class InsBankCardPresenter implements InsBankCardContract.InsBankCardPresenter{
    private InsBankCardContract.InsBankCardView insBankCardView;

    public InsBankCardPresenter(InsBankCardContract.InsBankCardView insBankCardView){
        this.insBankCardView = insBankCardView;
    }

    @Override
    public void insBankCard(long driverId, String openBank, String address, String cardNumber, String name) {
        // A null view skips the request entirely, so nothing is sent when there is nowhere to
        // report.
        if (insBankCardView != null){
            Call<String> stringCall = Task.php(BankCardService.class)
                    .insBankCard(driverId, openBank, address, cardNumber, name);
            stringCall.enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String msg) {
                    insBankCardView.onSuccess(msg);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    insBankCardView.onFailure(error);
                }
            });
        }
    }
}
