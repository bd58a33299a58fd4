package com.up72.ihaodriver.utils;

import android.support.annotation.NonNull;

/**
 * Never returns null. A null url becomes "" and an empty string stays empty. Anything starting
 * with "http" in any case, which includes https, is kept; other paths get the server base
 * prepended (getServerUrl).
 */
public class UrlUtils {
    @NonNull
    public static String getFullUrl(String url) {
        if (url == null) {
            url = "";
        } else if (url.length() > 0 && !url.toLowerCase().startsWith("http")) {
            url = getServerUrl() + url;
        }
        return url;
    }

    /** The address of the app's server: the setting "ihao.server", by default the address the code names. */
    @NonNull
    public static String getServerUrl() {
        return System.getProperty("ihao.server", "http://app.example/");
    }
}
