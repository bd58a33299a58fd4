/*
 * Requests one page of a driver's points records through IntegralService and routes the outcome to
 * the view. A request is sent only when a view was supplied. The callback sorts each response into
 * data, an end-of-pages notice, or a failure.
 */
package com.up72.ihaodriver.ui.my.integral;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.IntegralInfoModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class IntegralPresenter implements IntegralContract.IntegralPresenter {
    private IntegralContract.IntegralView integralView;

    public IntegralPresenter(IntegralContract.IntegralView integralView) {
        this.integralView = integralView;

    }

    @Override
    public void geyIntegralModels(long driverId, final int pageNumber, int pageSize) {
        if (integralView != null) {
            Call<IntegralInfoModel> call = Task.php(IntegralService.class)
                    .geyIntegralModels(driverId, pageNumber, pageSize);
            call.enqueue(new Callback<IntegralInfoModel>() {
                @Override
                public void onSuccess(@Nullable IntegralInfoModel integralInfoModel) {
                    // A null body or null list is reported as a failure with a network message,
                    // not as empty data.
                    if (integralInfoModel != null && integralInfoModel.getList() != null) {
                        // An empty list counts as the end only past the first page. For example,
                        // page 3 with 0 items calls onNoMore, while page 1 with 0 items still
                        // reaches setIntegralModels.
                        if (pageNumber != 1 && integralInfoModel.getList().size() == 0) {
                            integralView.onNoMore("没有更多了");
                        } else {
                            integralView.setIntegralModels(integralInfoModel);
                        }
                    } else {
                        integralView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // Request errors are passed to the view unchanged.
                    integralView.onFailure(error);
                }
            });
        }
    }
}
