/*
 * Wraps a Calendar holding one instant. It offers field getters, timestamps in seconds, pattern
 * formatting and parsing in place, and relative formatting through the DateFormat strategy.
 * toString(DateFormat) computes the seconds between now and the held instant and hands them, with
 * this object, to the strategy. RecentDateFormat turns that delta into Chinese phrases: seconds,
 * minutes or hours ago or ahead, yesterday or tomorrow, or a full date.
 */
package cn.talvozo.android.parent.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Holds 60, the seconds in a minute; the formatter divides deltas by it to get minutes.
     */
    public static final int SECOND = 60;
    public static final int HOUR = 60 * 60;
    public static final int DAY = 60 * 60 * 24;
    public static final int WEEK = 60 * 60 * 24 * 7;

    Calendar currentTime;

    public TimeUtils() {
        currentTime = new GregorianCalendar();
        currentTime.setTime(new Date());
    }

    /**
     * Takes seconds, not milliseconds. The multiplication by 1000 is done in long arithmetic.
     */
    public TimeUtils(long timestamp) {
        currentTime = new GregorianCalendar();
        currentTime.setTime(new Date(timestamp * 1000));
    }

    /**
     * month is zero-based as in Calendar, while getMonth is one-based: passing month 0 makes
     * getMonth return 1.
     */
    public TimeUtils(int year, int month, int day) {
        currentTime = new GregorianCalendar(year, month, day);
    }

    public int getDay() {
        return currentTime.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        return currentTime.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return currentTime.get(Calendar.YEAR);
    }

    /**
     * Truncates to whole seconds, matching the timestamp constructor.
     */
    public long getTimestamp() {
        return currentTime.getTime().getTime() / 1000;
    }

    public String toString(String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(currentTime.getTime());
    }

    /**
     * On success the held instant is replaced and this object is returned for chaining. On a
     * ParseException it returns null and leaves the instant unchanged.
     */
    public TimeUtils parse(String formatString, String content) {
        TimeUtils utils = null;
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        try {
            currentTime.setTime(format.parse(content));
        } catch (ParseException e) {
            return utils;
        }
        utils = this;
        return utils;
    }

    public String toString(DateFormat format) {
        // A positive delta means the instant is in the past; zero or negative falls into the
        // future branch.
        long delta = (System.currentTimeMillis() - currentTime.getTime().getTime()) / 1000;
        return format.format(this, delta);
    }

    public static interface DateFormat {
        String format(TimeUtils date, long delta);
    }

    public static class RecentDateFormat implements DateFormat {

        @Override
        public String format(TimeUtils date, long delta) {

            // Each test assumes the earlier ones failed. For example, a delta of 7200 fails the
            // minute test (7200/HOUR is 2), then reads "2小时前" if today's day of month matches.
            if (delta > 0) {//之前

                // Below 60 seconds the raw seconds are shown: 45 gives "45秒前", while 150 reaches
                // the next test and gives "2分钟前".
                if ((delta / SECOND) < 1) {
                    return delta + "秒前";
                }

                if ((delta / HOUR) < 1) {
                    return (delta / SECOND) + "分钟前";
                }

                // The hours form is used only when the instant falls on the same day of month as
                // now. Otherwise a delta under two days moves on to the yesterday test.
                if ((delta / DAY) < 2 && new TimeUtils().getDay() == date.getDay()) {
                    return (delta / HOUR) + "小时前";
                }

                // Shifting the instant forward one day and matching today's day of month means the
                // instant was yesterday. The three-day bound stops a same-numbered day in another
                // month from matching.
                if ((delta / DAY) < 3 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() + DAY).getDay()) {
                    return "昨天" + date.toString("HH:mm");
                }

                if ((delta / DAY) < 4 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() + DAY * 2).getDay()) {
                    return "前天" + date.toString("HH:mm");
                }

                return date.toString("yyyy/MM/dd  HH:mm");
            } else {

                // Future instants mirror the past branch: the sign is flipped, and days are
                // subtracted instead of added.
                delta = -delta;

                if ((delta / SECOND) < 1) {
                    return delta + "秒后";
                }

                if ((delta / HOUR) < 1) {
                    return (delta / SECOND) + "分钟后";
                }

                if ((delta / DAY) < 2 && new TimeUtils().getDay() == date.getDay()) {
                    return (delta / HOUR) + "小时后";
                }

                if ((delta / DAY) < 3 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() - DAY).getDay()) {
                    return "明天" + date.toString("HH:mm");
                }

                if ((delta / DAY) < 4 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() - DAY * 2).getDay()) {
                    return "后天" + date.toString("HH:mm");
                }

                return date.toString("yyyy/MM/dd  HH:mm");
            }
        }
    }
}
