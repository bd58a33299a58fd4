/*
 * Holds stateless helpers for the device id, clock text, GPS state, empty coordinates and parsing
 * "yyyy-MM-dd HH:mm:ss" text. Each one reads its arguments only and keeps nothing between calls.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

    /**
     * 设备标识，登录时作为 phoneCode 上传
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 秒数转为 HH:mm:ss
     */
    public static String getTime(long seconds) {
        // For example, 3725 seconds gives 01:02:05; hours are not wrapped at 24, so 90000 gives
        // 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 判断gps是否开启
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 经纬度都为0的点视为无效定位
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        // Both coordinates must be within 1e-6 degrees of zero; one zero coordinate alone is still
        // a valid point.
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为秒级时间戳，解析失败返回0
     */
    public static long toTimeStamp(String time) {
        try {
            // Parsed in the device's default time zone; milliseconds divided by 1000 drop any
            // sub-second part.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
