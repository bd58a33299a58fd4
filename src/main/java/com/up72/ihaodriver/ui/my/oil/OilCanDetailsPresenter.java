/*
 * Fetches one page of a driver's refuel records for a year-month filter and reports the result to
 * the view passed to the constructor. getOilDetails enqueues an asynchronous call, and its
 * callback picks one of three view methods depending on the response.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class OilCanDetailsPresenter implements OilCanDetailsContract.OilDetailsPresenter {
    private OilCanDetailsContract.OilDetailsView OilDetailsView;
    public OilCanDetailsPresenter(OilCanDetailsContract.OilDetailsView OilDetailsView) {
        this.OilDetailsView = OilDetailsView;
    }

    @Override
    public void getOilDetails(long driverId, final int pageNumber, int pageSize, String yearMonthTime) {
        // With no view attached, no request is sent at all.
        if (OilDetailsView != null) {
            Call<List<BalanceDetailsModel>> call = Task.
                    php(CompanyOilService.class).getOilRefuelDetails(driverId,pageNumber,pageSize,yearMonthTime);
            call.enqueue(new Callback<List<BalanceDetailsModel>>() {
                @Override
                public void onSuccess(@Nullable List<BalanceDetailsModel> OilDetailsModels) {
                    if (OilDetailsModels != null) {
                        // An empty list on page 1 still goes to setOilDetails so the view can show
                        // an empty first page; only an empty later page means the end, e.g. page 3
                        // with 0 items gives onNoMore.
                        if (pageNumber != 1 && OilDetailsModels.size() == 0) {
                            OilDetailsView.onNoMore("没有更多了");

                        } else {
                            OilDetailsView.setOilDetails(OilDetailsModels);
                        }
                    } else {
                        // A null body is reported as a failure with a fixed network message, the
                        // same as a transport error.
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
