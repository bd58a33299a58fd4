// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context the SDK works in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
