/*
 * Declares the Retrofit call that posts a driver's feedback text under the driver's id.
 */
package com.up72.ihaodriver.ui.my;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackService {

    @POST("api/v1/member/do/doAddDriverOpinon.jsp")
    @FormUrlEncoded
    Call<String> getFeedBack(@Field("driverId") long driverId, @Field("content") String contentTxt);
}
