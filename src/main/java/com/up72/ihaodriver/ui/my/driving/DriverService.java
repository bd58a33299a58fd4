/*
 * Declares the form-encoded POST that returns one page of drivers for a driver id; the presenter
 * obtains it through Task.php and passes page and pageSize through unchanged.
 */
package com.up72.ihaodriver.ui.my.driving;

import com.up72.ihaodriver.model.DriverModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DriverService {
    //我的司机列表
    @FormUrlEncoded
    @POST("api/v1/member/do/getMyMgrDriver.jsp")
    Call<List<DriverModel>> getDriverList(@Field("driverId") long driverId,
                                          @Field("page") int page,
                                          @Field("pageSize") int pageSize);

}
