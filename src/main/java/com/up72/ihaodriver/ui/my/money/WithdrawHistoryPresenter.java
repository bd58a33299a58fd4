/*
 * Fetches one page of a driver's withdrawal history for a company through CompanyMoneyService and
 * passes the result to the view. A null list is reported as a failure with a fixed network
 * message. An empty list on any page after the first goes to onNoMore. Any other list, including
 * an empty first page, goes to setWithdrawHistory. No request is made when the view is null.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.WithdrawHistoryModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

/**
 * 申请提现历史
 */

public class WithdrawHistoryPresenter implements WithdrawHistoryContract.WithdrawHistoryPresenter {
    private WithdrawHistoryContract.WithdrawHistoryView withdrawHistoryView;

    public WithdrawHistoryPresenter(WithdrawHistoryContract.WithdrawHistoryView withdrawHistoryView) {
        this.withdrawHistoryView = withdrawHistoryView;
    }

    @Override
    public void getWithdrawHistory(long driverId, long companyId, final int pageNumber, int pageSize) {
        if (withdrawHistoryView != null) {
            Task.php(CompanyMoneyService.class).getWithdrawHistory(driverId, companyId, pageNumber, pageSize).enqueue(new Callback<List<WithdrawHistoryModel>>() {
                @Override
                public void onSuccess(@Nullable List<WithdrawHistoryModel> withdrawHistoryModels) {
                    if (withdrawHistoryModels != null) {
                        // Only later pages count as exhausted: pageNumber 3 with 0 items calls
                        // onNoMore, while pageNumber 1 with 0 items reaches setWithdrawHistory as
                        // an empty list.
                        if (pageNumber != 1 && withdrawHistoryModels.size() == 0) {
                            withdrawHistoryView.onNoMore("没有更多了");
                        } else {
                            withdrawHistoryView.setWithdrawHistory(withdrawHistoryModels);
                        }
                    } else {
                        withdrawHistoryView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    withdrawHistoryView.onFailure(error);
                }
            });
        }
    }
}
