/*
 * Loads one page of gas stations for a driver from the server and passes either the list or an
 * error message to the view given at construction. The request takes the fuel number, sort type,
 * page number, page size and the driver's coordinates. It is built through
 * Task.php(OilCardService.class).getOilList and run asynchronously with enqueue.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class OilStationPresenter implements OilStationContract.OilStationPresenter {

    /**
     * Receives every result. If it is null when getOilStation is called, no request is sent.
     */
    private OilStationContract.OilStationView OilStationView;

    public OilStationPresenter(OilStationContract.OilStationView OilStationView) {
        this.OilStationView = OilStationView;
    }

    @Override
    public void getOilStation(long driverId,long oilNo,int sortType,int pageNumber,int pageSize,String driverLatitude,String driverLongitude) {
        if (OilStationView != null) {
            Call<List<OilStationListModel>> Call = Task.php(OilCardService.class).getOilList(driverId,oilNo,sortType,pageNumber,pageSize,driverLatitude,driverLongitude);
            Call.enqueue(new Callback<List<OilStationListModel>>() {
                @Override
                public void onSuccess(@Nullable List<OilStationListModel> OilStationModels) {
                    // A successful call with a null body is reported to the view as a failure with
                    // a fixed network message, not as an empty list.
                    if (OilStationModels != null) {
                        OilStationView.setOilStation(OilStationModels);
                    } else {
                        OilStationView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    OilStationView.onFailure(error);
                }
            });
        }
    }


}
