/*
 * Requests one page of a driver's fuel transactions for a company and year-month, and routes the
 * asynchronous result to the view given at construction.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class OilDetailsPresenter implements OilDetailsContract.OilDetailsPresenter {
    private OilDetailsContract.OilDetailsView OilDetailsView;
    public OilDetailsPresenter(OilDetailsContract.OilDetailsView OilDetailsView) {
        this.OilDetailsView = OilDetailsView;
    }

    @Override
    public void getOilDetails(long driverId, long companyId,final int pageNumber, int pageSize,String yearMonthTime) {
        // Without a view, the call is skipped entirely.
        if (OilDetailsView != null) {
            Call<List<BalanceDetailsModel>> call = Task.
                    php(CompanyOilService.class).getOilDetails(driverId,companyId,pageNumber,pageSize,yearMonthTime);
            call.enqueue(new Callback<List<BalanceDetailsModel>>() {
                @Override
                public void onSuccess(@Nullable List<BalanceDetailsModel> OilDetailsModels) {
                    if (OilDetailsModels != null) {
                        // Only an empty page after the first counts as the end of data; an empty
                        // page 1 is passed on as an empty list, e.g. page 2 with 0 items gives
                        // onNoMore.
                        if (pageNumber != 1 && OilDetailsModels.size() == 0) {
                            OilDetailsView.onNoMore("没有更多了");

                        } else {
                            OilDetailsView.setOilDetails(OilDetailsModels);
                        }
                    } else {
                        // A null body is turned into a failure with a fixed network message, so
                        // the view rolls back its page the same way as for a transport error.
                        OilDetailsView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    OilDetailsView.onFailure(error);
                }
            });
        }
    }

}
