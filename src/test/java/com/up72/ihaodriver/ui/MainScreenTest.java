/*
 * Robolectric tests that log in through the shared AppTestCase helpers as a driver, a leader or an
 * uncertified driver, build MainActivity with setup(), and check the tabs, dialogs, toasts and
 * started intents that follow. Stub server state set through the server field before the activity
 * is built, or before a pause and resume, decides which dialog or screen appears. Results that
 * depend on server answers are awaited with waitUntil, waitForToast or waitForCalls instead of
 * being asserted at once. Started screens are read from the activity shadow's queue of started
 * intents, which is consumed in order.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.login.LoginService;
import com.up72.ihaodriver.ui.drivingtask.DrivingTaskActivity;
import com.up72.ihaodriver.ui.login.LoginActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.activity.AuthenticateActivity;
import com.up72.ihaodriver.ui.my.driving.activity.DriverDetailsActivity;
import com.up72.ihaodriver.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app shell for a logged-in driver, WeChat sign-in, version check, order in service, exam. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void driverSeesOrdersTabAndSwitchesTabs() throws Exception {
        login(DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // For a plain driver the order tab starts selected and the dispatch tab is GONE;
        // leaderSeesDispatchTab asserts the opposite visibility for the same tvSendOrder view.
        assertTrue(main.findViewById(R.id.tvOrder).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.tvSendOrder).getVisibility());
        main.findViewById(R.id.tvMy).performClick();
        // Selection of My is awaited rather than asserted right after the click, and then the
        // order tab must no longer be selected.
        waitUntil("my tab", () -> main.findViewById(R.id.tvMy).isSelected());
        assertFalse(main.findViewById(R.id.tvOrder).isSelected());
    }

    /** A leader's call about his driver who is logged in on his own phone; then the leader's own login elsewhere. */
    @Test
    public void loginOnAnotherDeviceLogsOut() throws Exception {
        // The device id this Robolectric environment reports is fixed here, so the logins below
        // with "device-b" and "device-c" come from a different device than the running app.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        login(LEADER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The driver logs in from another device through the service directly. The checks after
        // the profile load confirm that the leader stays logged in and that no toast was shown, so
        // only a login to the same account counts.
        Task.php(LoginService.class).login(DRIVER, PASSWORD, "device-b", 1).execute();
        DriverDetailsActivity details = Robolectric.buildActivity(DriverDetailsActivity.class,
                new Intent().putExtra("driverId", 1001L)).setup().get();
        // Loading a driver's profile makes a request with the leader's session after the driver's
        // other-device login.
        waitUntil("profile", () -> ((TextView) details.findViewById(R.id.tvName)).getText().toString().equals("张师傅"));
        waitForCalls();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Now the leader's own account logs in elsewhere. Selecting the second tab gives the app
        // something to load with the superseded session, and the other-device toast is awaited.
        Task.php(LoginService.class).login(LEADER, PASSWORD, "device-c", 1).execute();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitForToast("您的账号已在其他设备登录，请重新登录");
        waitForCalls();
        assertFalse(UserManager.getInstance().isLogin());
        // Every started intent is drained and starts of LoginActivity are counted. Exactly one is
        // expected, so the test fails if several failed calls each opened the login screen.
        int logins = 0;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            logins += new ComponentName(main, LoginActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void leaderSeesDispatchTab() throws Exception {
        login(LEADER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSendOrder).getVisibility());
        main.findViewById(R.id.tvSendOrder).performClick();
        assertTrue(main.findViewById(R.id.tvSendOrder).isSelected());
    }

    @Test
    public void uncertifiedDriverIsAskedToCertify() throws Exception {
        login(NEW_DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The certification prompt must already be the latest dialog and showing when setup()
        // returns, with no wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts serve as the failure message, so a mismatch shows what the dialog
        // said.
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("司机尚未认证，认证后才能接单！"));
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(AuthenticateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadDotFollowsMessageCount() throws Exception {
        login(DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("unread dot", () -> main.findViewById(R.id.tvDot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newerVersionShowsUpdateDialogOnResume() throws Exception {
        login(DRIVER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The unread dot is used as a sign that the start-up calls have answered, so by then a
        // version dialog would have appeared if one were coming.
        waitUntil("start calls", () -> main.get().findViewById(R.id.tvDot).getVisibility() == View.VISIBLE);
        assertFalse("same version, no dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Raising the server's latest version and pausing then resuming the activity makes the
        // check run again on resume. The dialog's first text then starts with the new version name
        // "2.0".
        server.setLatestVersion(2, "2.0", false);
        main.pause().resume();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith("发现新版本：2.0"));
    }

    @Test
    public void orderInServiceOpensDrivingTask() throws Exception {
        login(DRIVER);
        // The order is placed in service on the server before the main screen is built, so the
        // start-up check finds it.
        server.engineerScanStart("D2026120003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("存在服务中订单");
        Intent next;
        // Started intents are skipped until one for DrivingTaskActivity appears. If none is
        // queued, next ends null and the assertion below throws a NullPointerException.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !DrivingTaskActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertEquals("D2026120003", next.getStringExtra("orderId"));
    }

    @Test
    public void dueExamAsksToAnswerOrPostpone() throws Exception {
        login(DRIVER);
        server.setExamDue(1001, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exam dialog is recognised by having a tvNext view and by showing, because another
        // dialog could be the latest one first.
        waitUntil("exam dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvNext) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog exam = ShadowDialog.getLatestDialog();
        // With 2 passed to setExamDue, the postpone button reports two chances.
        assertEquals("下一次（2次机会）", ((TextView) exam.findViewById(R.id.tvNext)).getText().toString());

        exam.findViewById(R.id.tvSure).performClick();
        // Answering opens WebViewActivity on the training page, whose URL carries the driver id
        // 1001.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "jsp/smallLesson/index/do/index.jsp?driverId=1001", web.getStringExtra("WEB_URL"));

        exam.findViewById(R.id.tvNext).performClick();
        // Postponing is confirmed on the server, where remaining times drop from 2 to 1, and the
        // dialog closes.
        waitUntil("postponed", () -> server.user(1001).remainTimes == 1);
        assertFalse(exam.isShowing());
    }

    @Test
    public void weChatSignInIsUnavailableAndLoginStillWorks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivWx).performClick();
        // The main looper is drained after the ivWx click so that anything it posts has run before
        // the still-logged-out check. The normal password login after it must still succeed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        ((EditText) login.findViewById(R.id.editUserName)).setText(DRIVER);
        ((EditText) login.findViewById(R.id.editPass)).setText(PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        waitForToast("登录成功");
    }
}
