/*
 * Fetches one page of the driver's feedback, ten entries per page, through FeedService. The reply
 * is routed to the view according to whether the request was a refresh or a load of a further
 * page.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

/**
 * 问题反馈 Presenter实现
 */
public class FeedBackListPresenter implements FeedBackListContract.FeedBackListPresenter {

    private final FeedBackListContract.FeedBackListView feedBackListView;

    public FeedBackListPresenter(FeedBackListContract.FeedBackListView feedBackListView) {
        this.feedBackListView = feedBackListView;
    }

    @Override
    public void getFeedBackList(long driverId, String page, final boolean isRefresh) {
        // With no view nothing is requested, so no callback fires.
        if (feedBackListView != null) {
            Task.php(FeedService.class).myFeedBack(driverId, 10, page).enqueue(new Callback<List<ProblemModel>>() {
                @Override
                public void onSuccess(@Nullable List<ProblemModel> problemModel) {
                    // A null body is reported with the network error text rather than as an empty
                    // page.
                    if (problemModel != null) {
                        // A refresh passes the list on even when it is empty and leaves the
                        // empty-state prompt to the view. Only a later page that comes back empty
                        // becomes onNoMore. Example: page 3 with 0 items calls onNoMore, while
                        // page 1 with 0 items calls setFeedBackList.
                        if (isRefresh) {
                            feedBackListView.setFeedBackList(problemModel);
                        } else {
                            if (problemModel.size()!=0){
                                feedBackListView.setFeedBackListLoad(problemModel);
                            }else {
                                feedBackListView.onNoMore("没有更多了");
                            }
                        }
                    } else {
                        feedBackListView.onFailure("努力找不到网络，请检查后再试");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    feedBackListView.onFailure(error);
                }
            });
        }
    }
}
