package com.up72.ihaodriver.ui.feedback;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;

/**
 * 信息反馈相关契约
 */
public interface ProblemFeedBackContract {

    /**
     * 反馈提交结果显示
     */
    interface ProblemFeedBackView extends BaseView {

        /**
         * Called when the submission returns any non-null body.
         */
        void setProblemFeedBack();

        /**
         * Receives text that is shown to the user.
         */
        void onFailure(@NonNull String error);
    }

    /**
     * 后台提交问题反馈
     */
    interface ProblemFeedBackPresenter extends BasePresenter{

        /**
         * 发送内容
         * @param driverId    司机id
         * @param questionId  问题id
         * @param content     内容
         * @param contentImg  图片
         */
        void getProblemFeedBack(long driverId, long questionId, String content, String contentImg, String orderSn);
    }
}
