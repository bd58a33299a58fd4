/*
 * Pairs a message-list view with its presenter: getMsgList answers through getMsgListSuccess on
 * refresh, through getMsgListLoad or onNoMore for later pages, and through onFailure on errors.
 */
package com.up72.ihaodriver.ui.my;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.MsgModel;

import java.util.List;

/**
 * @desc：消息
 */
public interface MsgContract {
    interface MsgView extends BaseView {
        void getMsgListSuccess(List<MsgModel> modelList);

        void getMsgListLoad(List<MsgModel> modelList);

        void onNoMore(@NonNull String error);

        void onFailure(@NonNull String error);
    }

    interface MsgPresenter extends BasePresenter {
        void getMsgList(int page, boolean isRefresh);
    }
}
