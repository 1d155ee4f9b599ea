// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): date formatting and parsing with
// a pattern, current time, day-of-week names, leap years and a friendly "time ago" text.
package com.blankj.utilcode.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /** Pattern used where a date string comes without its own pattern. */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    public static String millis2String(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static Date string2Date(String time, String pattern) {
        try {
            return format(pattern).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        return date == null ? -1 : date.getTime();
    }

    /** The day-of-week name of the date (pattern "EEEE"). */
    public static String getWeek(Date date) {
        return format("EEEE").format(date);
    }

    /** The day-of-week name of a time given in {@link #DEFAULT_PATTERN}; null if it does not parse. */
    public static String getWeek(String time) {
        Date date = string2Date(time, DEFAULT_PATTERN);
        return date == null ? null : getWeek(date);
    }

    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * How long ago the time was: "刚刚" under a second, "N秒前" under a minute, "N分钟前" under an hour,
     * "今天 HH:mm" or "昨天 HH:mm" on those days, else the date "yyyy-MM-dd HH:mm" (also for times
     * in the future).
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return millis2String(millis, "yyyy-MM-dd HH:mm");
        }
        if (span < 1000) {
            return "刚刚";
        }
        if (span < 60 * 1000L) {
            return String.format(Locale.getDefault(), "%d秒前", span / 1000);
        }
        if (span < 60 * 60 * 1000L) {
            return String.format(Locale.getDefault(), "%d分钟前", span / 60000);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long todayStart = c.getTimeInMillis();
        if (millis >= todayStart) {
            return "今天 " + millis2String(millis, "HH:mm");
        }
        c.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= c.getTimeInMillis()) {
            return "昨天 " + millis2String(millis, "HH:mm");
        }
        return millis2String(millis, "yyyy-MM-dd HH:mm");
    }
}
