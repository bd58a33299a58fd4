/*
 * Defines the contract between the login screen and its presenter: the presenter takes credentials
 * plus a device id, and the view gets callbacks for the two field errors, the loading state,
 * success and failure.
 */
package com.up72.ihaodriver.ui.login;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;

public interface LoginContract {

    interface View extends BaseView {

        /**
         * 用户错误
         */
        void onUserError(@NonNull String error);

        /**
         * 密码错误
         */
        void onPasswordError(@NonNull String error);

        /**
         * 加载中
         * */
        void loading(boolean isLodingShow);

        /**
         * 登录成功
         * */
        void onLoginSuccess();

        /**
         * 登录失败
         * */
        void onLoginFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {

        /**
         * The androidId argument is sent to the server as the phoneCode field.
         */
        void login(String userName,String psw,String androidId);

    }

}
