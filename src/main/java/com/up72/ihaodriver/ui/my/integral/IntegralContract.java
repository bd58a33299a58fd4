/*
 * Pairs a presenter that requests one page of a driver's points by page number and size with a
 * view that receives the points info, a load error, or an end-of-pages notice.
 */
package com.up72.ihaodriver.ui.my.integral;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.IntegralInfoModel;

public interface IntegralContract {

    interface IntegralPresenter extends BasePresenter {
        void geyIntegralModels(long driverId, int page, int pageSize);//获取积分列表

    }

    interface IntegralView extends BaseView {
        void setIntegralModels(@NonNull IntegralInfoModel integralInfoModel);//积分信息

        void onFailure(@NonNull String error);//加载失败

        void onNoMore(@NonNull String NoMore);//没有更多数据
    }
}
