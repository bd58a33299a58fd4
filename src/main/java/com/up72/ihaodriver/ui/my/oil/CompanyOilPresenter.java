/*
 * Fetches one company's money info for a driver and hands it to the view. getCompanyOil builds a
 * Retrofit call from CompanyOilService through Task.php and enqueues it, so the result arrives
 * later through the Callback, which forwards success and failure unchanged to the view given in
 * the constructor.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

public class CompanyOilPresenter implements CompanyOilContract.CompanyOilPresenter  {
    private CompanyOilContract.CompanyOilView companyOilView;

    public CompanyOilPresenter(CompanyOilContract.CompanyOilView companyOilView) {
        this.companyOilView = companyOilView;
    }

    @Override
    public void getCompanyOil(long driverId, long companyId) {
        // With no view, no request is made, so no callback can fire.
        if (companyOilView != null) {
            retrofit2.Call<CompanyMoneyInfoModel> appCompanyList = Task.php(CompanyOilService.class)
                    .getCompanyOil(driverId,companyId);
            appCompanyList.enqueue(new Callback<CompanyMoneyInfoModel>() {
                @Override
                public void onSuccess(@Nullable CompanyMoneyInfoModel list) {
                    companyOilView.onSuccess(list);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    companyOilView.onFailure(error);
                }
            });
        }
    }

}
