/*
 * Defines the paging contract between the feedback list screen and its presenter: the presenter
 * requests one page of a driver's feedback and answers through the view callbacks.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.ProblemModel;

import java.util.List;

/**
 * @Description:    我的反馈(问题反馈)相关契约
 */
public interface FeedBackListContract {

    /**
     * 反馈列表数据显示
     */
    interface FeedBackListView extends BaseView {

        /**
         * Receives a first page that replaces the whole list; it may be empty.
         */
        void setFeedBackList(List<ProblemModel> problemModels);

        /**
         * Receives a non-empty later page that is appended.
         */
        void setFeedBackListLoad(List<ProblemModel> problemModels);

        void onFailure(@NonNull String error);

        /**
         * Called when a later page comes back empty.
         */
        void onNoMore(@NonNull String NoMore);
    }

    /**
     * 后台加载反馈列表
     */
    interface FeedBackListPresenter extends BasePresenter{

        /**
         * 反馈列表
         * @param driverId     司机id
         * @param page         当前页码
         * @param isRefresh    是否刷新
         */
        void getFeedBackList(long driverId, String page, boolean isRefresh);
    }
}
