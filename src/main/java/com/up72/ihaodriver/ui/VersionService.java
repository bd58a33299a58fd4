/*
 * Retrofit endpoint that form-posts a numeric type field and parses the latest version details
 * into a VersionModel.
 */
package com.up72.ihaodriver.ui;

import com.up72.ihaodriver.model.VersionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VersionService {

    /**
     * 获取最新版本信息
     */
    @FormUrlEncoded
    @POST("api/v1/member/do/getLatestVersion.jsp")
    Call<VersionModel> getVersionInfo(@Field("type") long type);

}
