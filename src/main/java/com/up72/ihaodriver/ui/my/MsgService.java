package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.MsgModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc：消息
 */
public interface MsgService {
//    消息列表
    @POST("api/v1/member/do/getDriverMessageList.jsp")
    @FormUrlEncoded
    Call<List<MsgModel>> getMsgList(@Field("driverId") long driverId, @Field("page") int page, @Field("pageSize") int pageSize);

//    查看消息详情
    @POST("api/v1/member/do/getDriverMessageDetails.jsp")
    @FormUrlEncoded
    Call<MsgModel> getDriverMessageDetails(@Field("messageId") int messageId);

    //    消息数量
    @POST("api/v1/member/do/getDriverNewMessageSize.jsp")
    @FormUrlEncoded
    Call<MsgModel> getDriverMessageSize(@Field("driverId") long driverId);
}
