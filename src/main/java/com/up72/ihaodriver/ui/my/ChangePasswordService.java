/*
 * Declares the Retrofit call that posts a driver's old password and the new one twice to change
 * it.
 */
package com.up72.ihaodriver.ui.my;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChangePasswordService {

    /**
     * Both new-password values are sent exactly as given, and nothing here checks that they match
     * before sending.
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doEditPassword.jsp")
    Call<String> updatePass(@Field("driverId") long driverId,
                            @Field("oldPassword") String oldPass,
                            @Field("newPassword1") String newPass,
                            @Field("newPassword2") String confirmPass);
}
