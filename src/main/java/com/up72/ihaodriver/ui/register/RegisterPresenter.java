/*
 * Sends registration and verification-code requests through Retrofit calls built by Task.php and
 * relays each asynchronous result to the stored view. Registration wraps its request in
 * loading(true)/loading(false), while the code request shows no loading state.
 */
package com.up72.ihaodriver.ui.register;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.CodeModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import retrofit2.Call;

public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void register(String mobileNum,String password,String verificationCode,String phoneCode,int phoneType,String recommendationPersonNameTel) {
        // When the view is null, no request is made and no callback ever fires.
        if (view != null) {
            view.loading(true);
            Call<String> callback = Task.php(RegisterService.class).register(mobileNum,password,verificationCode,phoneCode,phoneType,recommendationPersonNameTel);
            callback.enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String response) {
                        view.loading(false);
                        view.registerSuccess();
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.registerFailure(error);
                }
            });
        }
    }

    @Override
    public void getVerificationCode(String mobileNum) {
        // Unlike register, this path never calls loading, so nothing blocks the screen while the
        // code is being sent.
        if (view != null) {
            Call<CodeModel> callback = Task.php(RegisterService.class).getVerificationCode(mobileNum);
            callback.enqueue(new Callback<CodeModel>() {
                @Override
                public void onSuccess(@Nullable CodeModel codeModel) {
                    view.getVerificationCodeSuccess(codeModel);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.getVerificationCodeFailure(error);
                }
            });
        }
    }
}
