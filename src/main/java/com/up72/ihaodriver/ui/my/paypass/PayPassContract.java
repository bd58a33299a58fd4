/*
 * Links the pay-password screen and its presenter: the presenter sends a set or check request and
 * reports each outcome through one of the view's two message-carrying callbacks.
 */
package com.up72.ihaodriver.ui.my.paypass;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;

public interface PayPassContract {
    interface PayPassView extends BaseView{
        void onPayPassSuccess(@NonNull String info);
        void onPayPassFailure(@NonNull String error);
    }

    interface PayPassPresenter extends BasePresenter{
        //设置支付密码
        void getSettingPayPass(long driverId,String payPassword);
        //检查支付密码是否正确
        void checkPayPass(long driverId,String payPassword);
    }
}
