/*
 * Static queries on the app's own package info, the browser and the soft keyboard.
 */
package com.up72.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives 0 here and "" for the version name.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the url in the system browser.
     */
    public static void openBrowser(Context context, String url) {
        // Throws ActivityNotFoundException when no installed app handles the url.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The soft keyboard counts as shown when it hides more than 100dp of the window's bottom.
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Compares in pixels: at density 3 the threshold is 300px, so a decor bottom of 2340 with
        // a visible bottom of 1500 leaves 840 and counts as shown.
        return root.getBottom() - visible.bottom > 100 * root.getResources().getDisplayMetrics().density;
    }
}
