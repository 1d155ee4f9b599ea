/*
 * Turns a timestamp string into a relative-time label by parsing it with a pattern and bucketing
 * its age into days, hours or minutes. Empty input, an empty pattern and parse failures are
 * handled inside, so callers always get a string.
 */
package cn.talvozo.android.parent.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFriendUtils {

    public static final long MINUTE = 60 * 1000; // 1分钟
    public static final long HOUR = 60 * MINUTE; // 1小时
    public static final long DAY = 24 * HOUR; // 1天
    /**
     * MONTH is fixed at 31 days and YEAR at 12 such months.
     */
    public static final long MONTH = 31 * DAY; // 月
    public static final long YEAR = 12 * MONTH; // 年
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeFormatText(String date) {
        return getTimeFormatText(date, DEFAULT_PATTERN);
    }

    public static String getTimeFormatText(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }

        long diff;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            Date d = format.parse(date);
            // diff is the milliseconds elapsed since the date; a future date gives a negative diff
            // and falls through to "刚刚".
            diff = new Date().getTime() - d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long r;
        // The comparisons are strict: 25 hours gives "1天前", exactly 10 days gives "10天前" through
        // the day branch, 5 minutes gives "5分钟前", and 3 minutes or less gives "刚刚".
        if (diff > 10 * DAY) {
            return "10天前";
        }

        if (diff > DAY) {
            r = (diff / DAY);
            return r + "天前";
        }
        if (diff > HOUR) {
            r = (diff / HOUR);
            return r + "个小时前";
        }
        if (diff > 3 * MINUTE) {
            r = (diff / MINUTE);
            return r + "分钟前";
        }
        return "刚刚";
    }
}
