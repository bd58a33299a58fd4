/*
 * Declares the Retrofit call that posts the login form and parses the reply as a UserModel.
 */
package com.up72.ihaodriver.ui.login;

import com.up72.ihaodriver.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * 登陆
     */
    @POST("api/v1/login/do/doLogin.jsp")
    @FormUrlEncoded
    Call<UserModel> login(@Field("userName") String userName, @Field("password") String password,
                          @Field("phoneCode") String phoneCode, @Field("phoneType") int phoneType);
}
