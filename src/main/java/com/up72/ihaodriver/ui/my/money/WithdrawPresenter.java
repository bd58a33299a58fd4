/*
 * Sends a withdrawal of reflectTotalMoney to cardId for a driver and company, and passes the
 * server's message or error text straight to the view. No request is made when the view is null.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

/**
 * 申请提现
 */

public class WithdrawPresenter implements WithdrawContract.WithdrawPresenter {
    private WithdrawContract.WithdrawView withdrawView;

    public WithdrawPresenter(WithdrawContract.WithdrawView withdrawView) {
        this.withdrawView = withdrawView;
    }

    @Override
    public void postWithdraw(long driverId, long companyId, double reflectTotalMoney, String cardId) {
        if (withdrawView != null) {
            Task.php(CompanyMoneyService.class).postWithdraw(driverId, companyId, reflectTotalMoney, cardId).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String msg) {
                    // The message is @Nullable and is forwarded unchanged, so the view must accept
                    // null.
                    withdrawView.onSuccess(msg);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    withdrawView.onFailure(error);
                }
            });
        }
    }
}
