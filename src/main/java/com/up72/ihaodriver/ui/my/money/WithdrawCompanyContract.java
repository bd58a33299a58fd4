/*
 * Pairs a presenter and a view for the list of companies a driver can withdraw from.
 * getWithdrawList takes only the driver id, and the view receives either the full list of company
 * balances in one call or an error message, with no paging.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;

import java.util.List;

/**
 * 提现公司列表
 */

public interface WithdrawCompanyContract {
    interface WithdrawCompanyPresenter extends BasePresenter {
        /**
         * 获取所有公司余额
         *
         * @param driverId 司机id
         */
        void getWithdrawList(long driverId);
    }

    /**
     * Unlike the paged contracts, this view has no no-more callback, since the list arrives whole.
     */
    interface WithdrawCompanyView extends BaseView {
        /**
         * 返回公司提现列表数据
         *
         * @param withdrawModels 数据集合
         */
        void setWithdrawList(@NonNull List<CompanyMoneyInfoModel> withdrawModels);

        /**
         * 失败
         *
         * @param msg 错误信息
         */
        void onFailure(@NonNull String msg);
    }
}
