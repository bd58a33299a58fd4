/*
 * Fetches a driver's default bank card through BankCardService.getFirstBankCard and passes the
 * result to the view held since construction. The request runs asynchronously through Retrofit's
 * enqueue. The Callback routes success to onSuccess and failure to onFailure.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.BankCardModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

/**
 * 获取默认银行卡信息
 */
public class FirstBankCardPresenter implements FirstBankCardContract.FirstBankCardPresenter{
    private FirstBankCardContract.FirstBankCardView firstBankCardView;

    public FirstBankCardPresenter(FirstBankCardContract.FirstBankCardView firstBankCardView){
        this.firstBankCardView = firstBankCardView;
    }

    @Override
    public void getFirstBankCard(long driverId) {
        // Without a view no request is made, so a null view turns the call into a no-op.
        if (firstBankCardView != null){
            Call<BankCardModel> firstBankCard = Task.php(BankCardService.class)
                    .getFirstBankCard(driverId);
            firstBankCard.enqueue(new Callback<BankCardModel>() {
                @Override
                public void onSuccess(@Nullable BankCardModel driverModel) {
                    // The model is passed straight through to the view, whatever the response body
                    // holds.
                    firstBankCardView.onSuccess(driverModel);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    firstBankCardView.onFailure(error);
                }
            });
        }
    }
}
