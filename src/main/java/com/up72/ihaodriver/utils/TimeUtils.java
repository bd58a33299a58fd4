/*
 * Date and time helpers: pop-up pickers that report the chosen date through callbacks, parsing of
 * formatted text to epoch milliseconds, Chinese and English labels for weekdays and months, and a
 * today/yesterday label for timestamps. Each picker overload builds a fresh TimePickerView limited
 * to the years 1970 to 2098, sets its start time, shows it and returns at once. The choice arrives
 * later, either through CallBack as year, 1-based month and day, or through TimerPickerCallBack as
 * formatted text. The label helpers map 1-based numbers and fall back to a default for
 * out-of-range values.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.up72.library.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static void alertTimerPicker(Context context, TimePickerView.Type type, String format, Date date, final CallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type);
        //控制时间范围
        pvTime.setRange(1970, 2098);
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Calendar.MONTH counts from 0, so adding 1 gives the usual month number: a March
                // pick reads 2 and is reported as 3.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int spec_year = cal.get(Calendar.YEAR);
                int spec_month = cal.get(Calendar.MONTH) + 1;
                int spec_date = cal.get(Calendar.DAY_OF_MONTH);
                callBack.onTimeSelect(spec_year, spec_month, spec_date);
            }
        });
        pvTime.show();
    }

    public static void alertTimerPicker(Context context, TimePickerView.Type type, String format, final TimerPickerCallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type);
        //控制时间范围
        pvTime.setRange(1970, 2098);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new SimpleDateFormat is made for each pick, using the default locale and time
                // zone. The pattern "HH:mm" turns a pick at half past nine into "09:30", and an
                // invalid pattern throws IllegalArgumentException only when the pick happens.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                callBack.onTimeSelect(sdf.format(date));
            }
        });
        pvTime.show();
    }


    /**
     * Same as the first overload, but without the format argument.
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, Date date, final CallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type);
        //控制时间范围
        pvTime.setRange(1970, 2098);
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int spec_year = cal.get(Calendar.YEAR);
                int spec_month = cal.get(Calendar.MONTH) + 1;
                int spec_date = cal.get(Calendar.DAY_OF_MONTH);
                callBack.onTimeSelect(spec_year, spec_month, spec_date);
            }
        });
        pvTime.show();
    }

    /**
     * Adds a dismiss hook: dismiss.onDismiss runs when the picker closes, so dismiss must be
     * non-null.
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, Date date, final CallBack callBack, final Dismiss dismiss) {
        TimePickerView pvTime = new TimePickerView(context, type);
        //控制时间范围
        pvTime.setRange(1970, 2098);
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                dismiss.onDismiss();
            }
        });
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int spec_year = cal.get(Calendar.YEAR);
                int spec_month = cal.get(Calendar.MONTH) + 1;
                int spec_date = cal.get(Calendar.DAY_OF_MONTH);
                callBack.onTimeSelect(spec_year, spec_month, spec_date);
            }
        });
        pvTime.show();
    }


    /**
     * Parses time with pattern f in the default time zone and returns epoch milliseconds. A
     * mismatch is rethrown as an unchecked IllegalArgumentException, so callers need no try block.
     * Parsing stops at the end of the pattern, so extra trailing text is ignored rather than
     * rejected.
     */
    public static long getTimeMillis(String time, String f) {
        SimpleDateFormat format = new SimpleDateFormat(f);
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return date.getTime();
    }


    /**
     * Maps 1 to Monday through 7 to Sunday; any other value, e.g. 0 or 8, gives "周一".
     * Calendar.DAY_OF_WEEK counts Sunday as 1, so its values must be shifted before they are
     * passed here.
     */
    public static String getWeekZ(int week) {
        String s;
        switch (week) {
            case 1:
                s = "周一";
                break;
            case 2:
                s = "周二";
                break;
            case 3:
                s = "周三";
                break;
            case 4:
                s = "周四";
                break;
            case 5:
                s = "周五";
                break;
            case 6:
                s = "周六";
                break;
            case 7:
                s = "周日";
                break;
            default:
                s = "周一";
                break;

        }
        return s;
    }

    /**
     * Same mapping in the longer 星期 form, with "星期一" as the fallback.
     */
    public static String getWeekXQ(int week) {
        String s;
        switch (week) {
            case 1:
                s = "星期一";
                break;
            case 2:
                s = "星期二";
                break;
            case 3:
                s = "星期三";
                break;
            case 4:
                s = "星期四";
                break;
            case 5:
                s = "星期五";
                break;
            case 6:
                s = "星期六";
                break;
            case 7:
                s = "星期日";
                break;
            default:
                s = "星期一";
                break;

        }
        return s;
    }

    /**
     * Months 1 to 12 map to 一月 through 十二月; out-of-range values fall back to "一月".
     */
    public static String getChineseMonth(int month) {
        String s;
        switch (month) {
            case 1:
                s = "一月";
                break;
            case 2:
                s = "二月";
                break;
            case 3:
                s = "三月";
                break;
            case 4:
                s = "四月";
                break;
            case 5:
                s = "五月";
                break;
            case 6:
                s = "六月";
                break;
            case 7:
                s = "七月";
                break;
            case 8:
                s = "八月";
                break;
            case 9:
                s = "九月";
                break;
            case 10:
                s = "十月";
                break;
            case 11:
                s = "十一月";
                break;
            case 12:
                s = "十二月";
                break;
            default:
                s = "一月";
                break;

        }
        return s;
    }

    /**
     * Only the two-digit, zero-padded strings "01" to "12" are translated. Others, like "1", come
     * back unchanged, and a null month throws NullPointerException at the switch.
     */
    public static String getChineseMonth(String month) {

        switch (month) {
            case "01":
                month = "一月";
                break;
            case "02":
                month = "二月";
                break;
            case "03":
                month = "三月";
                break;
            case "04":
                month = "四月";
                break;
            case "05":
                month = "五月";
                break;
            case "06":
                month = "六月";
                break;
            case "07":
                month = "七月";
                break;
            case "08":
                month = "八月";
                break;
            case "09":
                month = "九月";
                break;
            case "10":
                month = "十月";
                break;
            case "11":
                month = "十一月";
                break;
            case "12":
                month = "十二月";
                break;

        }
        return month;
    }

    /**
     * 英文月份
     *
     * @param month
     * @return
     */
    public static String getEnglishMonth(int month) {
        // An out-of-range month returns an empty string rather than a fallback name.
        switch (month) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";

        }
        return "";
    }

    /**
     * 判断当前日期与传入时间戳日期关系
     *
     * @param date
     * @return
     */
    public static String getTodayOrYesterday(long date) {
        // Adding the zone's raw offset before dividing by 86,400,000 ms turns both instants into
        // local day numbers, so their difference counts calendar days. Example at UTC+8: 23:00
        // local yesterday and 01:00 local today are only two hours apart, but their day numbers
        // differ by 1, giving -1 and "昨天". The raw offset leaves out daylight-saving shifts.
        int offSet = Calendar.getInstance().getTimeZone().getRawOffset();
        long today = (System.currentTimeMillis() + offSet) / (1000 * 60 * 60 * 24);
        long start = (offSet + date) / (1000 * 60 * 60 * 24);
        long intervalTime = start - today;
        String strDes;
        // Only 0, -1 and -2 get the relative words plus the time; future days and anything older
        // fall through to the full date-time pattern.
        if (intervalTime == 0) {
            strDes = "今天" + DateUtils.msToString(date, " HH:mm:ss");
        } else if (intervalTime == -1) {
            strDes = "昨天" + DateUtils.msToString(date, " HH:mm:ss");
        } else if (intervalTime == -2) {
            strDes = "前天" + DateUtils.msToString(date, " HH:mm:ss");
        } else {
            strDes = DateUtils.msToString(date, "yyyy-MM-dd  HH:mm:ss");
        }
        return strDes;
    }

    /**
     * Notified when a picker built with a Dismiss closes.
     */
    public interface Dismiss {
        void onDismiss();
    }

    /**
     * month is 1-based and date is the day of the month.
     */
    public interface CallBack {
        void onTimeSelect(int year, int month, int date);
    }

    /**
     * Receives the pick already formatted with the caller's pattern.
     */
    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }


}
