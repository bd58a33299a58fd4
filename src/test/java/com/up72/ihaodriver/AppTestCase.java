package com.up72.ihaodriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.login.LoginService;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.stubserver.StubServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the backend stand-in, which every test starts from its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Seeded drivers (stubs/server/data.json): certified, uncertified, leader. */
    protected static final String DRIVER = "13800000001", NEW_DRIVER = "13800000002", LEADER = "13800000003";
    protected static final String PASSWORD = "123456";
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        // a test with another Robolectric config runs in another class loader, with its own server
        System.setProperty("ihao.server", server.baseUrl());
        System.setProperty("ihao.images", server.baseUrl());
        server.reset();
        // screens of earlier tests are never destroyed: give each test its own event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the calls a test started come back within it, so that none reaches the screens of the next test. */
    @After
    public void finishCalls() throws Exception {
        waitForCalls();
    }

    /** Waits until no call to the stand-in is running, then delivers their answers. */
    protected static void waitForCalls() throws Exception {
        for (String name : new String[]{"php", "upLoad"}) {
            Field field = Task.class.getDeclaredField(name);
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            if (retrofit != null) {
                Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
                waitUntil("calls to finish", () -> dispatcher.runningCallsCount() == 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as LoginPresenter does and keeps the user, as after a successful login screen. */
    protected UserModel login(String loginName) throws Exception {
        UserModel user = Task.php(LoginService.class).login(loginName, PASSWORD, CommonUtil.getAndroidId(RuntimeEnvironment.getApplication()), 1).execute().body();
        user.setLoginName(loginName);
        user.setPassword(PASSWORD);
        UserManager.getInstance().save(user);
        return user;
    }

    /** Runs the main looper until the condition holds (calls to the stand-in come back on other threads). */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Answers the permission prompt the activity opened last as the user would: grants (or denies) what it asks
     * for, then Android delivers the answer to whoever asked.
     */
    protected static void answerPermissions(Activity activity, boolean grant) {
        shadowOf(activity).getNextStartedActivityForResult();
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the screen's empty-list prompt shows and leaves this view (a bar above the list) uncovered. */
    protected static boolean promptBeside(Activity screen, View bar) {
        View prompt = screen.findViewById(R.id.tvBasePrompt);
        Rect over = new Rect(), seen = new Rect();
        return prompt.isShown() && prompt.getGlobalVisibleRect(over) && bar.getGlobalVisibleRect(seen) && !Rect.intersects(over, seen);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
