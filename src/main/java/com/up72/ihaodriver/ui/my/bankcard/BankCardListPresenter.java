/*
 * Loads and deletes a driver's bank cards through BankCardService and forwards each asynchronous
 * result to the one view given at construction. Each request is built with Task.php and then
 * enqueued. Its Callback maps success or failure onto the matching view method.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.BankCardModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class BankCardListPresenter implements BankCardListContract.BankCardListPresenter {
    private final BankCardListContract.BankCardListView bankCardListView;

    public BankCardListPresenter(BankCardListContract.BankCardListView bankCardListView) {
        this.bankCardListView = bankCardListView;
    }

    @Override
    public void getBankCardList(long driverId) {
        // With no view there is nobody to report to, so no request is sent at all.
        if (bankCardListView != null) {
            Call<List<BankCardModel>> bankCardList = Task.php(BankCardService.class)
                    .getBankCardList(driverId);
            bankCardList.enqueue(new Callback<List<BankCardModel>>() {
                @Override
                public void onSuccess(@Nullable List<BankCardModel> bankCardModels) {
                    // A successful response with a null body is reported through onFailure with a
                    // fixed message. The view therefore gets either a list or an error, and
                    // setBankCardList never receives null.
                    if (bankCardModels != null) {
                        bankCardListView.setBankCardList(bankCardModels);
                    } else {
                        bankCardListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    bankCardListView.onFailure(error);
                }
            });
        }
    }

    /**
     * 删除银行卡
     */
    @Override
    public void delBankCard(long driverId, String cardId) {
        if (bankCardListView != null) {
            Call<String> stringCall = Task.php(BankCardService.class)
                    .delBankCard(driverId, cardId);
            stringCall.enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String msg) {
                    // Deletion does not reload the list; after onDelSuccess the view decides what
                    // to do next, for example calling getBankCardList again.
                    bankCardListView.onDelSuccess(msg);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    bankCardListView.onFailure(error);
                }
            });
        }
    }
}
