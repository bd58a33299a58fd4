/*
 * Loads every company balance for one driver through CompanyMoneyService and passes the
 * asynchronous reply to the view. A list, even an empty one, goes to setWithdrawList, and a null
 * body or a request error goes to onFailure. No request is made when the view is null.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

/**
 * 提现公司列表
 */

public class WithdrawCompanyPresenter implements WithdrawCompanyContract.WithdrawCompanyPresenter {
    /**
     * Set once in the constructor and used by both callbacks.
     */
    private WithdrawCompanyContract.WithdrawCompanyView withdrawCompanyView;

    public WithdrawCompanyPresenter(WithdrawCompanyContract.WithdrawCompanyView view) {
        this.withdrawCompanyView = view;
    }

    @Override
    public void getWithdrawList(long driverId) {
        // Checked only when the request starts; the callbacks use the same field later without
        // checking again.
        if (withdrawCompanyView != null) {
            // One request with no page arguments returns the whole list.
            Call<List<CompanyMoneyInfoModel>> call = Task.php(CompanyMoneyService.class).getWithdrawList(driverId);
            call.enqueue(new Callback<List<CompanyMoneyInfoModel>>() {
                @Override
                public void onSuccess(@Nullable List<CompanyMoneyInfoModel> withdrawModels) {
                    // An empty list is passed on unchanged; a null body is reported as a network
                    // failure, so setWithdrawList never receives null.
                    if (withdrawModels != null) {
                        withdrawCompanyView.setWithdrawList(withdrawModels);
                    } else {
                        withdrawCompanyView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // The error text from Callback is shown to the view as is.
                    withdrawCompanyView.onFailure(error);
                }
            });
        }
    }
}
