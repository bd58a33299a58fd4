/*
 * Retrofit definition of the bodiless POST request that returns the common-problems list.
 */
package com.up72.ihaodriver.ui.my.problems;

import com.up72.ihaodriver.model.ProblemModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ProblemsService {

    /**
     * 常见问题列表
     */
    @POST("api/v1/member/do/getCommonProblemList.jsp")
    Call<List<ProblemModel>> getProblemsList();
}
