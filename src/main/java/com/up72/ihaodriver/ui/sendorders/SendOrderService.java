/*
 * Declares the Retrofit endpoints for dispatching captain orders: listing orders, listing
 * available drivers and regions, counting orders, assigning a driver and declining to assign.
 * Every method sends its arguments as form-encoded POST fields and returns an unexecuted Call.
 * Callers in these files get an implementation through Task.php and enqueue the call with the
 * project Callback.
 */
package com.up72.ihaodriver.ui.sendorders;

import com.up72.ihaodriver.model.AdreessModel;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.OrderNumberModel;
import com.up72.ihaodriver.model.SendOrderListModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendOrderService {

    /**
     * The page number travels as a string here, while pageSize is an int; the presenter always
     * sends 10.
     */
    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/getCaptainOrder.jsp")
    public Call<List<SendOrderListModel>> sendOrderList(@Field("captainId") long captainId,@Field("orderStatus") String orderState, @Field("page")String page, @Field("pageSize") int pageSize,@Field("searchTime") String searchTime);

    /**
     * The returned MsgModel carries a success flag and message; SelectDriverActivity treats
     * getIsSuccess() == 1 as success and shows the message otherwise.
     */
    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/doAssignDriver.jsp")
    public Call<MsgModel> doAssignDriver(@Field("captainId") long captainId,@Field("driverId") long driverId, @Field("orderSn")String orderSn);

    /**
     * Uses pageNum rather than page, and the three region codes and search text may each be empty
     * strings when no filter is chosen.
     */
    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/getAvailableDrivers.jsp")
    public Call<List<DriverModel>> getDriverList(@Field("captainId") long captainId,@Field("orderSn") String orderSn, @Field("provinceCode")String provinceCode,@Field("cityCode") String cityCode,@Field("countyCode") String countyCode,@Field("searchContent") String searchContent,@Field("pageNum") int pageNum,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/getAllRegionsByCaptainId.jsp")
    public Call<List<AdreessModel>> getAllRegions(@Field("captainId") long captainId);

    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/getCaptainOrderCount.jsp")
    public Call<OrderNumberModel> sendOrderNumber(@Field("captainId") long captainId);

    /**
     * Posts to the same path as sendOrderList but identifies the requester by driverId instead of
     * captainId and sends no searchTime.
     */
    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/getCaptainOrder.jsp")
    public Call<List<SendOrderListModel>> driverOrderList(@Field("driverId") long driverId, @Field("orderStatus") String orderState, @Field("page")String page, @Field("pageSize") int pageSize);

    /**
     * The refuse reason is sent as free text alongside the order number.
     */
    @FormUrlEncoded
    @POST("api/v1/captainOrder/do/doCannotAssignDriver.jsp")
    public Call<MsgModel> noCanOrder(@Field("captainId") long captainId,@Field("orderSn")String orderSn, @Field("refuseReason")String refuseReason);
}
