package com.up72.ihaodriver.ui.my.oil;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints, all form-encoded POSTs. The date argument is sent under the field name
 * "time". The refuel details call carries no companyId.
 */
public interface CompanyOilService {

    /**
     * 获取所在公司的油费信息
     * @param driverId 司机id
     * @param companyId 公司id
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getCompanyNowMoney.jsp")
    retrofit2.Call<CompanyMoneyInfoModel> getCompanyOil(@Field("driverId") long driverId, @Field("companyId") long companyId);


    /**
     * 获取油费消费明细
     * @param driverId
     * @param companyId
     * @param page 当前页
     * @param pageSize  页面数量
     * @param date 日期
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getDriverOilBalanceDetails.jsp")
    retrofit2.Call<List<BalanceDetailsModel>> getOilDetails(@Field("driverId") long driverId, @Field("companyId") long companyId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("time") String date);

    /**
     * 获取加油消费明细
     * @param driverId
     * @param page 当前页
     * @param pageSize  页面数量
     * @param date 日期
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getDriverOilRefuelBalanceDetails.jsp")
    retrofit2.Call<List<BalanceDetailsModel>> getOilRefuelDetails(@Field("driverId") long driverId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("time") String date);

}
