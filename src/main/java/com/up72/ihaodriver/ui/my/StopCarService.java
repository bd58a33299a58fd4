package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.StopCarModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 停车记录
 */
public interface StopCarService {
    /**
     * 停车列表
     * driverId     司机ID
     * page         当前页
     * pageSize     每页条数
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getDriverStopList.jsp")
    Call<List<StopCarModel>> stopCarList(@Field("driverId") long uid,
                                         @Field("page") String offset,
                                         @Field("pageSize") int limit);

    /**
     * 添加停车
     * driverId 司机ID
     * startTime 开始时间 (秒)
     * endTime 结束时间 (秒)
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doAddDriverStop.jsp")
    Call<String> addStopCar(@Field("driverId") long uid,
                                    @Field("startTime") long startTime,
                                    @Field("endTime") long endTime);

    /**
     * 删除停车
     * driverStopId 停车记录ID
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doDeleteDriverStop.jsp")
    Call<String> deletStopCar(@Field("driverStopId") long driverStopId);
}
