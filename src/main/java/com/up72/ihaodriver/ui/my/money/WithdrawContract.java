package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;

/**
 * 提现
 */

public interface WithdrawContract {
    /**
     * reflectTotalMoney is sent as a double form field and cardId as a string.
     */
    interface WithdrawPresenter extends BasePresenter {
        /**
         * 提现
         *
         * @param driverId          司机id
         * @param companyId         公司id
         * @param reflectTotalMoney 提现金额
         * @param cardId            银行卡id
         */
        void postWithdraw(long driverId, long companyId, double reflectTotalMoney, String cardId);
    }

    /**
     * onSuccess receives the server's reply string as the message.
     */
    interface WithdrawView extends BaseView {
        /**
         * 提现成功
         *
         * @param msg 数据
         */
        void onSuccess(@NonNull String msg);

        /**
         * 失败
         *
         * @param msg 错误信息
         */
        void onFailure(@NonNull String msg);
    }
}
