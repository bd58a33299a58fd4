/*
 * Pairs the presenter and view for the bank card list screen. The presenter loads or deletes a
 * driver's cards, and the view receives the list, a deletion message or an error string.
 */
package com.up72.ihaodriver.ui.my.bankcard;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.BankCardModel;

import java.util.List;

public interface BankCardListContract {

    interface BankCardListPresenter extends BasePresenter{
        void getBankCardList(long driverId);

        /**
         * 删除银行卡
         */
        void delBankCard(long driverId,String cardId);
    }

    interface BankCardListView extends BaseView{

        void setBankCardList(List<BankCardModel> data);

        void onFailure(@NonNull String error);

        void onDelSuccess(@NonNull String msg);
    }
}
