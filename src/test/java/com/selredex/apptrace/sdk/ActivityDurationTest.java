/*
 * Drives three screens through Robolectric with a paused main looper clock and checks the messages
 * the agent records after the first screen is up. The first screen stops while a second is in
 * front, the second stops while the process is marked cached, and a third starts after it is
 * marked foreground again; the expected order is two screen durations of 3 and 2 seconds, an end
 * of session, then a new session keyed by the package name.
 */
package com.selredex.apptrace.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.selredex.apptrace.sdk.nano.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Starting and stopping screens records each screen's own duration; the session ends only in the background. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDurationTest {

    public static class ScreenActivity extends Activity {
    }

    @Test
    public void screenDurationsAndSessionFollowForegroundAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        DclingCloudAgent agent = DclingCloudAgent.getInstance(); // started by the app's own IHaoApplication

        ActivityController<ScreenActivity> first = Robolectric.buildActivity(ScreenActivity.class).setup();
        // Messages before this point, including any from the first screen's start, are left out of
        // the check.
        int before = agent.getMessages().size();
        // Moves the main looper clock 3 s forward without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<ScreenActivity> second = Robolectric.buildActivity(ScreenActivity.class).setup(); // opened from the first
        first.pause().stop(); // the app stays in front; the first screen reports its own 3 s

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The importance is set before the second screen stops, so the stop happens while the
        // process reports itself as cached.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        second.pause().stop(); // the app has gone to the background

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Robolectric.buildActivity(ScreenActivity.class).setup();

        // Taken after all steps, so it holds every message recorded since before and nothing
        // earlier.
        List<Msg.Message> kept = agent.getMessages().subList(before, agent.getMessages().size());
        assertEquals(4, kept.size());
        String screen = ScreenActivity.class.getCanonicalName();
        assertEquals(Msg.Dur_Session, kept.get(0).msgType);
        assertEquals(screen, kept.get(0).sessionDuration.location);
        assertEquals(3, kept.get(0).sessionDuration.sessionDuration);
        assertEquals(Msg.Dur_Session, kept.get(1).msgType);
        assertEquals(2, kept.get(1).sessionDuration.sessionDuration);
        assertEquals(Msg.End_session, kept.get(2).msgType);
        assertEquals(1, kept.get(2).endSession.endSession);
        assertEquals(Msg.Begin_Session, kept.get(3).msgType);
        assertEquals(app.getPackageName(), kept.get(3).beginSession.appKey);
    }

    private static void setImportance(Context context, int importance) {
        // Replaces the shadow ActivityManager's process list with one entry for this pid and
        // package, carrying the given importance.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), new String[]{context.getPackageName()});
        process.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
