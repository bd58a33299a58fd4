// Stand-in for Umeng analytics' MobclickAgent: the real SDK's classes fail bytecode verification on a desktop JVM
// (Robolectric). Page and event counts are kept on the device only (SharedPreferences "umeng_analytics");
// nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
    }

    private static void count(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static void onEvent(Context context, String eventId, String label) {
        count(context, "event." + eventId);
    }

    public static void onResume(Context context) {
        count(context, "resume." + context.getClass().getName());
    }

    public static void onPause(Context context) {
        count(context, "pause." + context.getClass().getName());
    }
}
