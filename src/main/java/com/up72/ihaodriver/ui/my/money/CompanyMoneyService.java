package com.up72.ihaodriver.ui.my.money;

import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.model.WithdrawHistoryModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 公司余额
 */

public interface CompanyMoneyService {
    /**
     * 余额明细
     *
     * @param driverId   司机id
     * @param companyId  公司id
     * @param pageNumber 页码
     * @param pageSize   分页大小
     * @param time       时间
     * @return 余额明细
     */
    @POST("api/v1/member/do/getDriverBalanceDetails.jsp")
    @FormUrlEncoded
    Call<List<BalanceDetailsModel>> getBalanceDetails(@Field("driverId") long driverId, @Field("companyId") long companyId, @Field("page") int pageNumber, @Field("pageSize") int pageSize, @Field("time") String time);

    /**
     * 获取提现时间
     *
     * @param companyId 公司id
     * @return 当前公司提现时间
     */
    @POST("api/v1/member/do/getWithdrawCashTime.jsp")
    @FormUrlEncoded
    Call<BalanceDetailsModel> getWithdrawTime(@Field("companyId") long companyId);

    /**
     * 获取当前公司余额
     *
     * @param driverId  司机id
     * @param companyId 公司id
     * @return 当前公司余额
     */
    @POST("api/v1/member/do/getCompanyNowMoney.jsp")
    @FormUrlEncoded
    Call<CompanyMoneyInfoModel> getCompanyMoney(@Field("driverId") long driverId, @Field("companyId") long companyId);

    /**
     * 获取所有公司余额
     *
     * @param driverId 司机id
     * @return 获取所有公司余额数据
     */
    @POST("api/v1/member/do/getDriverBalanceList.jsp")
    @FormUrlEncoded
    Call<List<CompanyMoneyInfoModel>> getWithdrawList(@Field("driverId") long driverId);

    /**
     * 提现
     *
     * @param driverId          司机id
     * @param companyId         公司id
     * @param reflectTotalMoney 提现金额
     * @param cardId            银行卡id
     * @return 提现成功与否
     */
    @POST("api/v1/member/do/doAddDriverSettlement.jsp")
    @FormUrlEncoded
    Call<String> postWithdraw(@Field("driverId") long driverId, @Field("companyId") long companyId, @Field("reflectTotalMoney") double reflectTotalMoney, @Field("cardId") String cardId);

    /**
     * 获取提现历史记录
     *
     * @param driverId   司机id
     * @param companyId  公司id
     * @param pageNumber 页码
     * @param pageSize   分页大小
     * @return 提现历史数据返回
     */
    @POST("api/v1/member/do/getDriverSettlementList.jsp")
    @FormUrlEncoded
    Call<List<WithdrawHistoryModel>> getWithdrawHistory(@Field("driverId") long driverId, @Field("companyId") long companyId, @Field("page") int pageNumber, @Field("pageSize") int pageSize);
}
