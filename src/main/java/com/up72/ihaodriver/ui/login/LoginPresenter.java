/*
 * Validates the login input, sends it to the server through LoginService, and reports each outcome
 * to the view. On a non-null reply, the typed password and login name are stored on the returned
 * user, which is then registered with UserManager before the view hears of success.
 */
package com.up72.ihaodriver.ui.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View loginView;

    public LoginPresenter(LoginContract.View loginView) {
        this.loginView = loginView;
    }

    @Override
    public void login(String userName, final String password,String androidId) {
        // Without a view there is nowhere to report to, so nothing is checked or sent.
        if (loginView == null) {
            return;
        }
        // The username is checked first, so when both fields are empty only the username error is
        // shown.
        if (userName == null || userName.length() == 0) {
            loginView.onUserError("请输入用户名");
            return;
        }
        if (password == null || password.length() == 0) {
            loginView.onPasswordError("请输入密码");
            return;
        }

        // Turned on before the request is queued; both callbacks turn it off again.
        loginView.loading(true);

        // A final copy so the anonymous callback can read the username, since the parameter itself
        // is not final.
        final String userName1= userName;

        // The phoneType field is always sent as 1 from here.
        Task.php(LoginService.class).login(userName,password,androidId,1).enqueue(new Callback<UserModel>() {

            @Override
            public void onFailure(@NonNull String error) {
                loginView.onLoginFailure(error);
                loginView.loading(false);

            }

            @Override
            public void onSuccess(@Nullable UserModel userModel) {
                loginView.loading(false);
                if (userModel != null) {
                    // The typed credentials are stored on the returned model before it is saved.
                    userModel.setPassword(password);
                    userModel.setLoginName(userName1);
                    UserManager.getInstance().addAlias(userModel);
                    UserManager.getInstance().save(userModel);
                    loginView.onLoginSuccess();
                } else {
                    // A success with no body is treated as a failure, so the view never reaches
                    // onLoginSuccess without a user.
                    loginView.onLoginFailure("用户信息返回异常");
                }
            }
        });

    }

}
