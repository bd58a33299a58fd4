/*
 * Checks where the app starts and how the login form reacts. Without a saved user, MainActivity
 * hands off to LoginActivity and finishes. The login button reports the first missing or wrong
 * input by toast, and a correct password opens MainActivity. The last step relies on UserManager
 * keeping the logged-in user, so a MainActivity built afterwards no longer finishes.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.ui.login.LoginActivity;
import com.up72.ihaodriver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher, the login screen and the main screen. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherLoggedOutEndsOnLogin() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void loginChecksInputAndPasswordThenOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.editUserName);
        EditText pass = login.findViewById(R.id.editPass);

        // Each click fills in one more field, which shows the order of the checks: user name, then
        // password, then the server's verdict on the pair.
        login.findViewById(R.id.tvLogin).performClick();
        waitForToast("请输入用户名");
        name.setText(DRIVER);
        login.findViewById(R.id.tvLogin).performClick();
        waitForToast("请输入密码");
        pass.setText("wrong");
        login.findViewById(R.id.tvLogin).performClick();
        waitForToast("用户名或密码错误");
        // A rejected password leaves no user logged in.
        assertTrue(!UserManager.getInstance().isLogin());

        pass.setText(PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        waitForToast("登录成功");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DRIVER, UserManager.getInstance().getUserModel().getLoginName());

        // the user is kept: the next start stays on the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!main.isFinishing());
    }
}
