package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.SignModel;
import com.up72.ihaodriver.model.UserModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 更改个人基本信息 Retrofit API
 */
public interface UserInfoService {
    /**
     * 修改信息
     * driverId         用户Id
     * avatarImg        头像地址
     * mobileNum        手机号码
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doEditDriverInfo.jsp")
    Call<String> doEditDriverInfo(@Field("driverId") long driverId,
                                                   @Field("avatarImg") String avatarImg,
                                                   @Field("mobileNum") String mobileNum);

    /**
     * 保险信息
     * driverId 司机ID
     * jqInsuranceTime 保险日期 (jq)
     * syInsuranceTime 保险日期 (sy)
     * jqInsuranceImg 保险图片 (jq)
     * syInsuranceImg 保险图片 (sy)
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doEditDriverInsurance.jsp")
    Call<String> doEditDriverInsurance(@Field("driverId") long driverId,
                                                   @Field("jqInsuranceTime") long jqInsuranceTime,
                                                   @Field("syInsuranceTime") long syInsuranceTime,
                                                   @Field("jqInsuranceImg") String jqInsuranceImg,
                                                   @Field("syInsuranceImg") String syInsuranceImg);

    /**
     * 司机签到
     * driverId
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doSignIn.jsp")
    Call<SignModel> doSignIn(@Field("driverId") long driverId);

    /**
     * 修改用户基本信息
     *
     * @param uid       用户ID
     * @param userName  用户名
     * @param sex       性别
     * @param phoneNum  手机号
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<List<UserModel>> updateUserInfo(@Field("uid") long uid,
                                         @Field("userName") String userName,
                                         @Field("sex") int sex,
                                         @Field("phoneNum") String phoneNum);

    /**
     * 更新用户头像
     *
     * @param uid        用户ID
     * @param header_img 头像
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<List<UserModel>> updateUserHeader(@Field("uid") long uid,
                                           @Field("header_img") String header_img);
}
