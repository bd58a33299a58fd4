/*
 * Declares the Retrofit call that posts a user id and returns the about-us content as a string.
 */
package com.up72.ihaodriver.ui.my;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AboutsService {

    @POST("api/v1/member/do/getAboutUs.jsp")
    @FormUrlEncoded
    Call<String> aboutUs(@Field("uid") long parseLong);
}
