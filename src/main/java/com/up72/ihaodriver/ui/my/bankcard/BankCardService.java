/*
 * Declares the Retrofit endpoints for a driver's bank cards: add, list, fetch the default card,
 * and delete. Each call is a form-encoded POST, so each @Field becomes a form parameter named by
 * its annotation string.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import com.up72.ihaodriver.model.BankCardModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BankCardService {

    /**
     * 添加银行卡
     * @param driverId     司机编号
     */
    @POST("api/v1/member/do/doAddDriverCard.jsp")
    @FormUrlEncoded
    Call<String> insBankCard(@Field("driverId") long driverId,
                             @Field("openBank") String openBank,
                             @Field("addr")String address,
                             @Field("cardNumber") String cardNumber,
                             @Field("name")String name);

    /**
     * 获取银行卡列表
     * @param driverId 司机编号
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getDriverCardList.jsp")
    Call<List<BankCardModel>> getBankCardList(@Field("driverId") long driverId);

    /**
     * 获取默认银行卡
     * @param driverId 司机编号
     */
    @POST("api/v1/member/do/getFirstBankCard.jsp")
    @FormUrlEncoded
    Call<BankCardModel> getFirstBankCard(@Field("driverId") long driverId);

    /**
     * 删除银行卡
     * @param cardId 银行卡的id
     */
    @POST("api/v1/member/do/doDeleteCard.jsp")
    @FormUrlEncoded
    Call<String> delBankCard(@Field("driverId") long driverId,
                             @Field("cardId") String cardId);
}
