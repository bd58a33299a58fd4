/*
 * Submits one feedback entry through FeedService and reports the outcome to the view. A non-null
 * body counts as success; a null body or a request failure goes to onFailure.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

/**
 * 问题反馈 Presenter实现
 */
public class ProblemFeedBackPresenter implements ProblemFeedBackContract.ProblemFeedBackPresenter {

    private final ProblemFeedBackContract.ProblemFeedBackView feedBackListView;

    public ProblemFeedBackPresenter(ProblemFeedBackContract.ProblemFeedBackView feedBackListView) {
        this.feedBackListView = feedBackListView;
    }

    @Override
    public void getProblemFeedBack(long driverId, long questionId, String content, String contentImg, String orderSn) {
        if (feedBackListView != null) {
            // The service method takes contentImg before content, the reverse of this method's
            // parameters, so the two are swapped here to reach the matching form fields.
            Task.php(FeedService.class).problemFeedBack(driverId, questionId, contentImg, content, orderSn).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String s) {
                    // The body's content is not checked, so any non-null string, even an empty
                    // one, counts as submitted.
                    if (s != null) {
                        feedBackListView.setProblemFeedBack();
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
