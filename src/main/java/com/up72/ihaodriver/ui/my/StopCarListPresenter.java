/*
 * Loads one page of the driver's stop-car records, ten rows per request, and hands the result to
 * the view. getStopCarList sends the request through StopCarService. On success, a refresh
 * replaces the list, a later page with rows is appended, and an empty later page reports that
 * there is no more data. A null body or a transport error is passed to the view's onFailure.
 */
package com.up72.ihaodriver.ui.my;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.StopCarModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

/**
 * 停车列表 Presenter
 */
public class StopCarListPresenter implements StopCarListContract.StopCarListPresenter {
    /**
     * Set once in the constructor; if it is null, getStopCarList sends nothing.
     */
    private final StopCarListContract.StopCarListView stopCarListView;

    public StopCarListPresenter(StopCarListContract.StopCarListView stopCarListView) {
        this.stopCarListView = stopCarListView;
    }

    @Override
    public void getStopCarList(long uid, String page, final boolean isRefresh) {
        if (stopCarListView != null) {
            // The page value is forwarded unchanged as a string, and the page size is fixed at 10.
            Call<List<StopCarModel>> call = Task.php(StopCarService.class).stopCarList(uid, page, 10);
            call.enqueue(new Callback<List<StopCarModel>>() {
                @Override
                public void onSuccess(@Nullable List<StopCarModel> stopCarModels) {
                    if (stopCarModels != null) {
                        // isRefresh is final so the async callback can read it; a refresh hands
                        // over the list even when it is empty.
                        if (isRefresh) {
                            stopCarListView.setStopCarList(stopCarModels);
                        } else {
                            // An empty page only means "no more" when loading further pages.
                            if (stopCarModels.size() != 0) {
                                stopCarListView.setStopCarListLoad(stopCarModels);
                            } else {
                                stopCarListView.onNoMore("没有更多了");
                            }
                        }
                    } else {
                        // A null body is reported with the same text as a network failure.
                        stopCarListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    stopCarListView.onFailure(error);
                }
            });
        }
    }
}
