/*
 * Requests the current company's balance for one driver and company through CompanyMoneyService
 * and hands the asynchronous reply to the view's onSuccess or onFailure. Request errors pass their
 * message through unchanged. No request is made when no view was given.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

/**
 * 查看公司余额
 */

public class CompanyMoneyPresenter implements CompanyMoneyContract.CompanyMoneyPresenter {
    /**
     * The view given at construction receives every result; nothing here replaces it.
     */
    private CompanyMoneyContract.CompanyMoneyView companyMoneyView;

    public CompanyMoneyPresenter(CompanyMoneyContract.CompanyMoneyView view) {
        this.companyMoneyView = view;
    }

    @Override
    public void getCompanyMoney(long driverId, long companyId) {
        // Checked once before the call is built; the callbacks later use the field without
        // checking again.
        if (companyMoneyView != null) {
            Call<CompanyMoneyInfoModel> call = Task.php(CompanyMoneyService.class).getCompanyMoney(driverId, companyId);
            call.enqueue(new Callback<CompanyMoneyInfoModel>() {
                @Override
                public void onSuccess(@Nullable CompanyMoneyInfoModel infoModels) {
                    // A null body is reported as a network failure, so onSuccess never receives null.
                    if (infoModels != null) {
                        companyMoneyView.onSuccess(infoModels);
                    } else {
                        companyMoneyView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // The error text from Callback reaches the view as is.
                    companyMoneyView.onFailure(error);
                }
            });
        }
    }
}
