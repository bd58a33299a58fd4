/*
 * Retrofit endpoint that form-posts a driver ID and device number to bind them; SettingPnActivity
 * reads isSuccess and message from the returned MsgModel.
 */
package com.up72.ihaodriver.ui.bingingpn;

import com.up72.ihaodriver.model.MsgModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BindingPnService {

    /** 绑定车机设备号
     * @param driverId 司机id
     * @param pn 设备号
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doSetDriverPn.jsp")
    Call<MsgModel> getBindingPn(@Field("driverId") long driverId, @Field("pn") String pn);
}
