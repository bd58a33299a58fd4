/*
 * Declares the Retrofit form-encoded POST endpoints for the fueling flow. They cover station
 * search, the gun list for a station, building an order from an entered amount, creating a payment
 * order, and paying with a password. Each method returns a Call that the caller must enqueue or
 * execute; the presenters here obtain the service through Task.php.
 */
package com.up72.ihaodriver.ui.oilcard;

import com.up72.ihaodriver.model.OilGunModel;
import com.up72.ihaodriver.model.OilPayInfoModel;
import com.up72.ihaodriver.model.OilStationListModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OilCardService {
    //首页油站搜索
    @FormUrlEncoded
    @POST("api/v1/oil/do/getGasList.jsp")
    Call<List<OilStationListModel>> getOilList(
            @Field("driverId") long driverId,
            @Field("oilNo") long oilNo,
            @Field("sortType") int sortType,
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("driverLatitude") String driverLatitude,
            @Field("driverLongitude") String driverLongitude);

    //根据油站获取枪号oilGunModels
    @FormUrlEncoded
    @POST("api/v1/oil/do/getGasGun.jsp")
    Call<List<OilGunModel>> getGasGunList(
            @Field("gasId") String gasId,
            @Field("oilNo") long oilNo);

    //<--输入金额--> 提交
    @FormUrlEncoded
    @POST("api/v1/oil/do/doBuildOilOrder.jsp")
    Call<OilPayInfoModel> getPayInfo(
            @Field("driverId") long driverId,
            @Field("orderSn") String orderSn,
            @Field("shouldPayAmount") String shouldPayAmount,
            @Field("gasId") String gasId,
            @Field("gunNo") String gunNo,
            @Field("gasName") String gasName,
            @Field("priceYfq") String priceYfq,
            @Field("provinceCode") String provinceCode,
            @Field("cityCode") String cityCode,
            @Field("litre") String litre,
            @Field("gasAddress") String gasAddress,
            @Field("oilName") String oilName,
            @Field("priceOfficial") String priceOfficial,
            @Field("priceGun") String priceGun,
            @Field("countyCode") String countyCode,
            @Field("gasAddressLatitude") String gasAddressLatitude,
            @Field("oilType") String oilType,
            @Field("gasAddressLongitude") String gasAddressLongitude,
            @Field("oilNo") String oilNo);

    //<创建支付订单 --下单接口> 提交
    @FormUrlEncoded
    @POST("api/v1/oil/do/doCreatePaymentOrder.jsp")
    Call<OilPayInfoModel> getGoPayInfo(
            @Field("driverId") long driverId,
            @Field("orderSn") String orderSn,
            @Field("payType") int payType);

    //ihao支付
    @FormUrlEncoded
    @POST("api/v1/oil/do/doIhaoPay.jsp")
    Call<OilPayInfoModel> getIhaoPay(
            @Field("driverId") long driverId,
            @Field("orderSn") String orderSn,
            @Field("payPassword") String payPassword
    );

}
