/*
 * Offers two static checks of whether the host app is in the foreground, each returning false when
 * the system query fails.
 */
package com.selredex.apptrace.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 弹出窗，对话框等 均显示在 TaskCount 得到栈顶为自身Activity
 *
 */
public class ViewStateMachine {




    /**
     * Shared static state: isRunningForeground updates sIsFront on each call, while sLastActivity
     * and sLastIfFront are not written in this class.
     */
    public static String sLastActivity = "";
    public static boolean sIsFront = false;
    public static boolean sLastIfFront = false;
    /**
     * Compares the package of the top activity in the most recent task with the app's own package.
     * An empty task list throws inside the try, which sets sIsFront false.
     */
    public static boolean isRunningForeground(Context ctx) {
        boolean ret = false;
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (currentPackageName != null && currentPackageName.equals(ctx.getPackageName())) {
                ret = true;
                sIsFront = true;
            }
            else {
                sIsFront = false;
            }
        } catch (Exception e) {
            sIsFront = false;
        }
        return ret;
    }

    /**
     * Scans running processes for one whose name equals the package exactly and has foreground
     * importance. A null list or any exception yields false.
     */
    public static boolean isAppOnForeground(Context ctx) {
        boolean ret = false;
        try {
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = ctx.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses ==null)
            {
                return ret;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // 前台程序
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ret = true;
                }
            }
        } catch (Exception e) {
        }

        return ret;
    }

}
