/*
 * A Retrofit endpoint: a form-encoded POST that sends driverId as a form field and turns the
 * response into an OilCardModel.
 */
package com.up72.ihaodriver.ui.my.card;

import com.up72.ihaodriver.model.OilCardModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OilCardService {

    /**
     *  获取司机的油卡列表
     * @param driverId
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getDriverCardList.jsp")
    Call<OilCardModel> getOilCardList(@Field("driverId") long driverId);
}
