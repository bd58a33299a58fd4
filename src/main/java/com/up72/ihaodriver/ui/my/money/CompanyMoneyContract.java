package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;

/**
 * 查看公司余额
 */

public interface CompanyMoneyContract {
    /**
     * Fetches the current balance of one company for the given driver.
     */
    interface CompanyMoneyPresenter extends BasePresenter {

        /**
         * 获取当前公司余额
         *
         * @param driverId  司机id
         * @param companyId 公司id
         */
        void getCompanyMoney(long driverId, long companyId);
    }

    /**
     * The presenter calls onSuccess with the response body as it arrives; a null body goes to
     * onFailure.
     */
    interface CompanyMoneyView extends BaseView {
        /**
         * 返回当前公司余额数据
         *
         * @param infoModels 当前公司余额数据
         */
        void onSuccess(@NonNull CompanyMoneyInfoModel infoModels);

        /**
         * 失败
         *
         * @param msg 错误信息
         */
        void onFailure(@NonNull String msg);
    }

}
