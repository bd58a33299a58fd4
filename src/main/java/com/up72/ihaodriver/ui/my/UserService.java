package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户类型接口
 */

public interface UserService {

    /**
     * 获取司机协议
     * @param type 协议类型
     */

    @FormUrlEncoded
    @POST("api/v1/login/do/getContract.jsp")
    Call<BalanceDetailsModel> getUserProtocol(@Field("type") int type);

    /**
     * 获取司机信息
     * @param driverId 司机ID
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getByDriverId.jsp")
    Call<UserModel> getByDriverId(@Field("driverId") long driverId);
}
