/*
 * Fetches one page of drivers over the network and passes the outcome to the view. A non-empty
 * page, or an empty first page, goes to setDriverList, and an empty later page goes to onNoMore. A
 * null body or a failed request goes to onFailure.
 */
package com.up72.ihaodriver.ui.my.driving;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class DriverListPresenter implements DriverListContract.DriverListPresenter {

    private final DriverListContract.DriverListView driverListView;

    public DriverListPresenter(DriverListContract.DriverListView mineView) {
        this.driverListView = mineView;
    }

    @Override
    public void getDriverList(long driverId, final int pageNumber, final int pageSize) {
        // With no view attached no request is sent, so nothing is called back.
        if (driverListView != null) {
            Call<List<DriverModel>> listCall = Task.php(DriverService.class).getDriverList(driverId, pageNumber, pageSize);
            listCall.enqueue(new Callback<List<DriverModel>>() {
                @Override
                public void onSuccess(@Nullable List<DriverModel> result) {
                    if (result != null) {
                        // An empty first page is still delivered as a list so the view can show
                        // its empty state; only an empty page after the first counts as the end.
                        if (pageNumber != 1 && result.size() == 0) {
                            driverListView.onNoMore("没有更多了");
                        } else {
                            driverListView.setDriverList(result);
                        }
                    } else {
                        driverListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    driverListView.onFailure(error);
                }
            });
        }
    }
}
