/*
 * Formats a millisecond count as hours, minutes and seconds; 3,725,000 ms becomes 3725 s and
 * "01:02:05", dropping leftover milliseconds.
 */
package com.up72.ihaodriver.utils;

import java.util.Locale;

public class TimeTools {

    /**
     * 毫秒数转为倒计时文字 HH:mm:ss
     */
    public static String getCountTimeByLong(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
