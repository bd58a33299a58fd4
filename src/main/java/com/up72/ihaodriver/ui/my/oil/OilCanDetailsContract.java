/*
 * Declares the oil detail list contract. The presenter's getOilDetails takes a driver id, a page,
 * a page size and a time string. The view receives a page of BalanceDetailsModel rows, a no-more
 * message or an error message.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.BalanceDetailsModel;

import java.util.List;

public interface OilCanDetailsContract {
  interface OilDetailsView extends BaseView {
    /**
     * 获取列表
     */
    void setOilDetails(@NonNull List<BalanceDetailsModel> list);

    /**
     * 无更多数据
     */
    void onNoMore(@NonNull String list);

    /**
     * 获取列表失败
     */
    void onFailure(@NonNull String error);

  }

  interface OilDetailsPresenter extends BasePresenter {
    /**
     * 油费明细
     */
    void getOilDetails(long driverId, int page, int pageSize, String time);
  }
}
