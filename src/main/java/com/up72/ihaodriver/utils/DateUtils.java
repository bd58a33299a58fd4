/*
 * Parses "yyyy-MM-dd" dates and counts full years between a date and now, both in the device's
 * default time zone and calendar.
 */
package com.up72.ihaodriver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd" 转为日期，解析失败返回null
     */
    public static Date strToDate(String time) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 驾龄：从领证日期到今天的整年数，未来日期为负数
     */
    public static int getDrivingxperience(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        // With a year difference of 9, a start in month 5 on day 20 and today in month 5 on day
        // 19, the anniversary has not come yet, so the result is 8.
        int years = now.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < start.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == start.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }
}
