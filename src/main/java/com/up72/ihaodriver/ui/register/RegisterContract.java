/*
 * Declares the contract between the registration screen and its presenter: the View issues
 * register and code requests, and the Presenter answers asynchronously through the success,
 * failure and loading callbacks.
 */
package com.up72.ihaodriver.ui.register;

import com.up72.ihaodriver.base.BasePresenter;
import com.up72.ihaodriver.base.BaseView;
import com.up72.ihaodriver.model.CodeModel;

public interface RegisterContract {

    interface Presenter extends BasePresenter {
        /**
         * phoneType is an integer platform flag, and the activity always passes 1.
         */
        void register(String mobileNum,String password,String verificationCode,String phoneCode,int phoneType,String recommendationPersonNameTel);
        void getVerificationCode(String mobileNum);
    }

    interface View extends BaseView {
        void registerSuccess();

        void registerFailure(String error);

        void loading(boolean isLoading);

        void getVerificationCodeSuccess(CodeModel codeModel);

        void getVerificationCodeFailure(String error);
    }

}
