/*
 * Starts the stub server on the port in the ihao.port property (0 picks a free one) and points the
 * ihao.server and ihao.images properties at it. It then builds the app's launcher activity under
 * Robolectric with native graphics. Any activity that finishes right after starting another is
 * replaced by that next one. After idling, it prints the final screen's class and visible texts
 * and saves a PNG of its decor view.
 */
package com.up72.ihaodriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.up72.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, then the app in its host, Robolectric, from its
 * launcher intent. Prints the screen that shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The property is read as an Integer, so a missing or non-numeric ihao.port falls back to
        // 0.
        StubServer server = StubServer.start(Integer.getInteger("ihao.port", 0));
        System.setProperty("ihao.server", server.baseUrl());
        System.setProperty("ihao.images", server.baseUrl());
        System.out.println("backend stand-in: " + server.baseUrl());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launcher);
        Intent next;
        // A screen that finishes itself after starting another is followed to that screen; the
        // loop stops at the first activity still running, or when nothing more was started.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = show(next);
        }
        // About one second of idling (50 × 20 ms) lets calls answered on other threads post their
        // results to the main looper before the capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + AppTestCase.texts(decor));
        // createBitmap throws if the decor view has zero width or height, so the activity must
        // have been made visible and laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent must name an explicit component; setup() runs create, start and resume, and
        // visible() attaches the window so it can be measured and drawn.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }
}
