package com.up72.ihaodriver.ui.feedback;

import com.up72.ihaodriver.model.ProblemModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 与反馈相关的服务
 */
public interface FeedService {

    /**
     * 问题反馈
     * @param driverId    司机id
     * @param questionId  问题id
     * @param content     内容
     * @param contentImg  图片
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doAddDriverQuestion.jsp")
    Call<String> problemFeedBack(@Field("driverId") long driverId, @Field("questionId") long questionId, @Field("contentImg") String contentImg, @Field("content") String content, @Field("orderSn") String orderSn);

    /**
     * 反馈列表
     *
     * @param pageSize 每页条数
     * @param page     页码
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getMyQuestionList.jsp")
    Call<List<ProblemModel>> myFeedBack(@Field("driverId") long driverId, @Field("pageSize") int pageSize, @Field("page") String page);
}
