/*
 * Declares the presenter and view pair for paged fuel-detail loading. The presenter takes a
 * driver, company, page number, page size and year-month filter. The view receives a page of
 * records, a no-more-data notice or an error message.
 */
package com.up72.ihaodriver.ui.my.oil;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.BalanceDetailsModel;

import java.util.List;

/**
 * @description: 交易明细
 */

public interface OilDetailsContract {
    interface OilDetailsPresenter extends BasePresenter {
        void getOilDetails(long driverId, long companyId, int pageNum,int pageSize,String yearMonthTime);
    }

    interface OilDetailsView extends BaseView {
        void setOilDetails(@NonNull List<BalanceDetailsModel> balanceDetailsModels);

        void onNoMore(@NonNull String msg);

        void onFailure(@NonNull String error);
    }
}
