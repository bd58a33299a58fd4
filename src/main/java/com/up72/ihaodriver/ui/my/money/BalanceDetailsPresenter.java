/*
 * Fetches one page of balance records through CompanyMoneyService and routes the asynchronous
 * reply to the view. A page with rows, or any first page, goes to setBalanceDetails. An empty
 * later page goes to onNoMore, and a null body or a request error goes to onFailure. No request is
 * sent when the view is null.
 */
package com.up72.ihaodriver.ui.my.money;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

/**
 * 余额明细
 */

public class BalanceDetailsPresenter implements BalanceDetailsContract.BalanceDetailsPresenter {
    private BalanceDetailsContract.BalanceDetailsView balanceDetailsView;

    public BalanceDetailsPresenter(BalanceDetailsContract.BalanceDetailsView view) {
        this.balanceDetailsView = view;
    }

    @Override
    public void getBalanceDetails(long driverId, long companyId, final int pageNumber, int pageSize, String time) {
        if (balanceDetailsView != null) {
            Call<List<BalanceDetailsModel>> call = Task.php(CompanyMoneyService.class).getBalanceDetails(driverId, companyId, pageNumber, pageSize, time);
            call.enqueue(new Callback<List<BalanceDetailsModel>>() {
                @Override
                public void onSuccess(@Nullable List<BalanceDetailsModel> balanceDetailsModels) {
                    if (balanceDetailsModels != null) {
                        // An empty first page still reaches setBalanceDetails; e.g. page 3 with 0
                        // rows gives onNoMore, but page 1 with 0 rows gives an empty list.
                        if (pageNumber != 1 && balanceDetailsModels.size() == 0) {
                            balanceDetailsView.onNoMore("没有更多了");
                        } else {
                            balanceDetailsView.setBalanceDetails(balanceDetailsModels);
                        }
                    } else {
                        // A missing body is reported with a fixed network message, so
                        // setBalanceDetails never receives null.
                        balanceDetailsView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    balanceDetailsView.onFailure(error);
                }
            });
        }
    }
}
