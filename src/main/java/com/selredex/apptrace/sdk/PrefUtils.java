/*
 * Reads strings from a private SharedPreferences file named by NAME.
 */
package com.selredex.apptrace.sdk;

import android.content.Context;

/**
 * The SDK's own preferences.
 */
public class PrefUtils {
    private static final String NAME = "selredex_apptrace";

    /**
     * A null context, as before init, gives back defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
