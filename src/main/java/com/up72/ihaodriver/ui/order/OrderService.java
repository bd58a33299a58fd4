/*
 * Retrofit interface for the order and driver endpoints. Each method builds a form-encoded POST
 * whose @Field names become body keys. It returns a Call, and nothing is sent until the caller
 * enqueues or executes it.
 */
package com.up72.ihaodriver.ui.order;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.ExamModel;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.model.OrderNumberModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {
    //订单列表
    @FormUrlEncoded
    @POST("api/v1/order/do/getOrderList.jsp")
    Call<List<OrderListModel>> orderList(@Field("driverId") long driverId, @Field("orderStatus") String orderStatus, @Field("page") String page, @Field("pageSize") int pageSize, @Field("searchTime") String searchTime);

    //订单数量
    @FormUrlEncoded
    @POST("api/v1/order/do/getOrderListSize.jsp")
    Call<OrderNumberModel> orderNumber(@Field("driverId") long driverId);

    //接收或者拒绝订单
    @FormUrlEncoded
    @POST("api/v1/order/do/doAcceptOrRefuse.jsp")
    Call<String> orderAcceptOrRefuse(@Field("driverId") long driverId, @Field("orderSn") String orderId, @Field("status") int status);

    //查看订单状态
    @FormUrlEncoded
    @POST("api/v1/order/do/getOrderStatus.jsp")
    Call<OrderListModel> orderStatus(@Field("driverId") long driverId, @Field("orderSn") String orderId);

    //请司机到达上车点
    @FormUrlEncoded
    @POST("api/v1/member/do/doGetToUpAddr.jsp")
    Call<BalanceDetailsModel> getToUp(@Field("driverId") long driverId, @Field("orderSn") String orderId, @Field("latitude") String somethingIdontKnow, @Field("longitude") String Idontknow);

    //司机结束订单
    @FormUrlEncoded
    @POST("api/v1/order/do/doEndOrder.jsp")
    Call<String> endOrder(@Field("driverId") long driverId, @Field("orderSn") String orderId, @Field("location") String location, @Field("startTime") long startTime,
                          @Field("endTime") long endTime,
                          @Field("servicePeriod") int servicePeriod,
                          @Field("serviceDistance") double serviceDistance,
                          @Field("parkingFee") double parkingFee,
                          @Field("accommodationFee") double accommodationFee,
                          @Field("tolls") double tolls,
                          @Field("parkImgs") String parkImgs,
                          @Field("tollImgs") String tollImgs);

    //订单详情
    @FormUrlEncoded
    @POST("api/v1/order/do/getOrderDetails.jsp")
    Call<OrderDetailsModel> orderDetails(@Field("driverId") long driverId, @Field("orderSn") String orderId);

    /**
     * Sends only the driver id and returns an ExamModel, the same reply type as getExam.
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/doAddCancelExam.jsp")
    Call<ExamModel> getNextClick(@Field("driverId") long driverId);

    //是否答题
    @FormUrlEncoded
    @POST("api/v1/member/do/doCheckExamStatus.jsp")
    Call<ExamModel> getExam(@Field("driverId") long driverId);

    //截取手机号
    @FormUrlEncoded
    @POST("api/v1/member/do/getMobileNum.jsp")
    Call<OrderNumberModel> getMobileNumber(@Field("orderSn") String orderSn);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL, unlike the relative api/v1 paths around it; driverId is sent under the
     * key uid.
     */
    @FormUrlEncoded
    @POST("/order/tm")
    Call<OrderDetailsModel> getCode(@Field("uid") long driverId, @Field("orderId") String orderId, @Field("type") int type, @Field("entryid") long entryid);

    //获取协议类型
    @FormUrlEncoded
    @POST("api/v1/member/do/getInsuranceContent.jsp")
    Call<BalanceDetailsModel> getInsuranceContext(@Field("type") int type);

    //当前订单
    @FormUrlEncoded
    @POST("api/v1/order/do/getInServiceOrder.jsp")
    Call<OrderListModel> isHaveOrder(@Field("driverId") long driverId);

    //更新查看时间
    @FormUrlEncoded
    @POST("order/updateshowtime")
    Call<List<OrderListModel>> orderLookTime(@Field("uid") long driverId, @Field("orderId") String orderId, @Field("time") long time);

    //接口流量统计
    @FormUrlEncoded
    @POST("api/v1/interface/do/interfaceStatement.jsp")
    Call<String> getLocationKillTimes(@Field("userId") long userId, @Field("phoneType") int phoneType, @Field("interfaceType") int interfaceType);

    //一键呼叫
    @FormUrlEncoded
    @POST("api/v1/member/do/doCutTheCall.jsp")
    Call<OrderNumberModel> getCutTheCall(@Field("mobileNum") String mobile);
}
