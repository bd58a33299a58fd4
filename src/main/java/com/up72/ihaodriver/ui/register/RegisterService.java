/*
 * Retrofit declaration of the two form-encoded POST endpoints used by registration: one sends an
 * SMS verification code, the other submits the completed registration form.
 */
package com.up72.ihaodriver.ui.register;

import com.up72.ihaodriver.model.CodeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterService {
    @FormUrlEncoded
    @POST("api/v1/login/do/getMessageVerificationCode.jsp")
    Call<CodeModel> getVerificationCode(@Field("mobileNum")String mobileNum);

    /**
     * Each parameter becomes a form field of the same name; phoneType is posted as its integer
     * text, and the reply is read as a raw String.
     */
    @FormUrlEncoded
    @POST("api/v1/login/do/doRegister.jsp")
    Call<String> register(@Field("mobileNum")String mobileNum, @Field("password")String password, @Field("verificationCode")String verificationCode, @Field("phoneCode")String phoneCode, @Field("phoneType")int phoneType, @Field("recommendationPersonNameTel")String recommendationPersonNameTel);
}
