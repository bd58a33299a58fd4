/*
 * Loads one page of drivers filtered by vehicle type and region through Task.php, then chooses the
 * view callback from the page number and the size of the result. This presenter mirrors the order
 * list presenter, except that the caller supplies the page size and page 1 takes the place of a
 * refresh flag.
 */
package com.up72.ihaodriver.ui.sendorders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class SendDriverListPresenter implements SendDriverListContract.DriverListPresenter{

    /**
     * Holds the driver list view, which receives every outcome of getDriverList.
     */
    private final SendDriverListContract.DriverListView orderListView;


    public SendDriverListPresenter(SendDriverListContract.DriverListView orderListView) {
        this.orderListView = orderListView;
    }


    @Override
    public void getDriverList(long uid,String vehicleType, String provinceCode, String cityCode, String countyCode, String sn, final int pageNum, int pageSize) {
        if (orderListView != null) {
            Call<List<DriverModel>> callback = Task.php(SendOrderService.class).getDriverList(uid,vehicleType,provinceCode,cityCode,countyCode,sn,pageNum,pageSize);
            callback.enqueue(new Callback<List<DriverModel>>() {

                @Override
                public void onSuccess(@Nullable List<DriverModel> models) {
                    if (models != null) {
                        // Page 1 always replaces the list, even when it is empty; for example,
                        // page 2 returning zero drivers calls onNoMore, while a non-empty page 2
                        // is appended.
                        if (pageNum == 1) {
                            orderListView.setDriverList(models);
                        } else {
                            if (models.size() != 0) {
                                orderListView.setDriverListLoad(models);
                            } else {
                                orderListView.onNoMore("没有更多了");
                            }
                        }
                    } else {
                        // A null body is reported with the fixed network message, the same way an
                        // error callback is reported.
                        orderListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    orderListView.onFailure(error);
                }
            });
        }
    }
}
