package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.WithdrawHistoryModel;

import java.util.List;

/**
 * 提现历史
 */

public interface WithdrawHistoryContract {

    /**
     * Page numbers start at 1, matching the other paged lists here.
     */
    interface WithdrawHistoryPresenter extends BasePresenter {
        /**
         * 获取提现历史
         *
         * @param driverId   司机Id
         * @param companyId  公司id
         * @param pageNumber 页码
         * @param pageSize   分页大小
         */
        void getWithdrawHistory(long driverId, long companyId, int pageNumber, int pageSize);
    }

    /**
     * onNoMore signals that a later page came back empty, as with balance details.
     */
    interface WithdrawHistoryView extends BaseView {
        /**
         * 返回提现历史
         *
         * @param withdrawHistoryModels 历史数据
         */
        void setWithdrawHistory(@NonNull List<WithdrawHistoryModel> withdrawHistoryModels);

        /**
         * 没有更多了
         *
         * @param msg 信息
         */
        void onNoMore(@NonNull String msg);

        /**
         * 失败
         *
         * @param msg 错误信息
         */
        void onFailure(@NonNull String msg);
    }
}
