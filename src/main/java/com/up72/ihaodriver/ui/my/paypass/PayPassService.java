/*
 * Retrofit declarations for two form-encoded POSTs that send driverId and payPassword, one to set
 * and one to verify the pay password; each reply is read as an untyped Map.
 */
package com.up72.ihaodriver.ui.my.paypass;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayPassService {
    @FormUrlEncoded
    @POST("api/v1/member/do/doSetPayPassword.jsp")
    Call<Map> getSettingPayPass(@Field("driverId") long driverId, @Field("payPassword") String payPassword);

    @FormUrlEncoded
    @POST("api/v1/member/do/doCheckPayPassword.jsp")
    Call<Map> checkPayPass(@Field("driverId") long driverId, @Field("payPassword") String payPassword);

}
