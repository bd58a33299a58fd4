/*
 * Defines the two halves of the common-problems screen: a presenter that requests the list, and a
 * view that receives either the list or an error message.
 */
package com.up72.ihaodriver.ui.my.problems;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.ProblemModel;

import java.util.List;

public interface ProblemsContract {

    interface ProblemsPresenter extends BasePresenter {
        /**
         * 常见问题列表
         */
        void getProblemsList();
    }

    /**
     * The presenter in this package reports each request's outcome through one of these two
     * callbacks.
     */
    interface ProblemsView extends BaseView {
        /**
         * 返回问题列表
         */
        void setProblemsList(List<ProblemModel> problemModels);

        /**
         * 失败<br/>
         */
        void onFailure(@NonNull String error);
    }
}
