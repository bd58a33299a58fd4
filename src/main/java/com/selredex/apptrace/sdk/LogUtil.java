package com.selredex.apptrace.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log: written only when the app is a debuggable build, and a null message is logged
 * as "null".
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Context context = DclingCloudAgent.getContext();
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
