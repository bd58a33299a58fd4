/*
 * Retrofit endpoints that post a prebuilt request body: two share one upload path and differ only
 * in parsing the reply as a string map or an UploadModel, while the third uses a leading-slash
 * path, which Retrofit resolves from the host root.
 */
package com.up72.ihaodriver.ui;

import com.up72.ihaodriver.model.UploadModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {

    /**
     * 上传图片
     */
    @POST("component/upload/uploadify")
    Call<Map<String, String>> uploadImages(@Body RequestBody body);

    /**
     * 上传图片
     */
    @POST("component/upload/uploadify")
    Call<UploadModel> uploadImage(@Body RequestBody body);


    /**
     * 上传头像
     */
    @POST("/headimg")
    Call<Map<String, String>> uploadMyImage(@Body RequestBody body);
}
