/*
 * Declares the oil balance contract. The presenter's getCompanyOil takes a driver id and a company
 * id, and the view gets the result through onSuccess with the company's money info or through
 * onFailure with an error message.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;

public interface CompanyOilContract {
    interface CompanyOilView extends BaseView {
        /**
         * 获取油费信息失败
         */
        void onFailure(@NonNull String error);

        /**
         * 获取油费信息成功
         */
        void onSuccess(@NonNull CompanyMoneyInfoModel list);
    }
    interface CompanyOilPresenter extends BasePresenter {
        /**
         * 获取油费信息
         */
        void getCompanyOil(long driverId, long companyId);

    }
}
