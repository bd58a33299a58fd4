/*
 * Shrinks its own window to one pixel at the top-left corner and keeps the live instance in a
 * static field, so killHooligan can close it later without holding an intent or a reference of its
 * own.
 */
package com.up72.ihaodriver.ui.drivingtask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 锁屏时打开的一像素页面，让应用保持前台，亮屏时关闭
 */
public class HooliganActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only by the instance that owns it.
     */
    private static HooliganActivity instance;

    public static void startHooligan(Context context) {
        Intent intent = new Intent(context, HooliganActivity.class);
        // Required because the caller may pass a non-Activity context, such as a service or
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void killHooligan() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may have replaced this one already; clearing only our own entry keeps
        // that newer one reachable by killHooligan.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
