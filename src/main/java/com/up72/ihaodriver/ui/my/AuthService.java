/*
 * Declares the Retrofit calls used for driver verification: one fetches the province, city and
 * district list, and one posts the full driver, vehicle, insurance and document details as a
 * single form.
 */
package com.up72.ihaodriver.ui.my;

import com.up72.ihaodriver.model.AdreessModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthService {

    //获取省市区列表
    @POST("api/v1/member/do/getRegionList.jsp")
    Call<List<AdreessModel>> getRegionList();

    /**
     * There are 29 positional fields, many of them String or long, so swapping two arguments of
     * the same type still compiles and sends wrong values. Several parameter names differ from the
     * field names (name as driverName, sex as gender, phone as memberNum, the license copies as
     * the Duplicate fields). Retrofit drops a field whose value is null instead of sending it.
     */
    @POST("api/v1/member/do/doDriverAuth.jsp")
    @FormUrlEncoded
    Call<String> doDriverAuth(@Field("driverId") long driverId,
                              @Field("driverName") String name,
                              @Field("gender") int sex,
                              @Field("memberNum") String phone,
                              @Field("receiveDrivingLicenseTime") long licenseTime,
                              @Field("drivingExperience") String exeperience,
                              @Field("driverCarType") String carType,
                              @Field("carBrand") String carBrand,
                              @Field("carNumber") String carNumber,
                              @Field("carTypeId") int carTypeId,
                              @Field("productionDate") long productionDate,
                              @Field("engineNumber") String engineNumber,
                              @Field("jqInsuranceTime") long jqInsuranceTime,
                              @Field("syInsuranceTime") long syInsuranceTime,
                              @Field("drivingLicense") String drivingLicense,
                              @Field("vehicleLicense") String vehicleLicense,
                              @Field("carSideImg") String carSideImg,
                              @Field("idCard") String idCard,
                              @Field("idCardWithHim") String idCardWithHim,
                              @Field("jqInsuranceImg") String jqInsuranceImg,
                              @Field("syInsuranceImg") String syInsuranceImg,
                              @Field("provinceName") String provinceName,
                              @Field("provinceCode") String provinceCode,
                              @Field("cityName") String cityName,
                              @Field("cityCode") String cityCode,
                              @Field("addr") String addr,
                              @Field("drivingLicenseDuplicate") String drivingLicenseCopy,
                              @Field("vehicleLicenseDuplicate") String vehicleLicenseCopy,
                              @Field("idCardNumber") String idCardNumber);

}
