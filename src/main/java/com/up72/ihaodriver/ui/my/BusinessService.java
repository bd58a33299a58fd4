/*
 * Declares the Retrofit call that gets the shop login key for a driver as a BusinessModel.
 */
package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.BusinessModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BusinessService {

    /**
     * The Java parameter is named driveId, but it is sent as driverId.
     */
    @FormUrlEncoded
    @POST("api/v1/shop/do/getLoginShopKey.jsp")
    Call<BusinessModel> getLoginShopKey(@Field("driverId") long driveId);
}
