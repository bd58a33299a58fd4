/*
 * Retrofit endpoint that posts driverId, page and pageSize as form fields and parses the response
 * into an IntegralInfoModel for the presenter.
 */
package com.up72.ihaodriver.ui.my.integral;

import com.up72.ihaodriver.model.IntegralInfoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IntegralService {
    @FormUrlEncoded
    @POST("api/v1/member/do/getMyIntegralList.jsp")
    Call<IntegralInfoModel> geyIntegralModels(@Field("driverId") long driverId, @Field("page") long page,
                                              @Field("pageSize") long pageSize);//获取积分列表
}
