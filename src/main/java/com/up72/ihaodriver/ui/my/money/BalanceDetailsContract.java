package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.BalanceDetailsModel;

import java.util.List;

/**
 * 余额明细
 */

public interface BalanceDetailsContract {
    /**
     * Page numbers start at 1. The presenter reads an empty result on any page but the first as
     * the end of the list.
     */
    interface BalanceDetailsPresenter extends BasePresenter {
        /**
         * 获取余额明细
         *
         * @param driverId   司机Id
         * @param companyId  公司id
         * @param pageNumber 页码
         * @param pageSize   分页大小
         * @param time       时间
         */
        void getBalanceDetails(long driverId, long companyId, int pageNumber, int pageSize, String time);
    }

    /**
     * onNoMore is only reached for pages after the first. An empty first page still arrives
     * through setBalanceDetails.
     */
    interface BalanceDetailsView extends BaseView {
        /**
         * 余额明细
         *
         * @param balanceDetailsModels 余额明细
         */
        void setBalanceDetails(@NonNull List<BalanceDetailsModel> balanceDetailsModels);

        /**
         * 没有更多了
         *
         * @param msg 信息
         */
        void onNoMore(@NonNull String msg);

        /**
         * 请求失败
         *
         * @param error 错误信息
         */
        void onFailure(@NonNull String error);
    }
}
