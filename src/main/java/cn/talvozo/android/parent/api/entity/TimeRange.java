/*
 * Holds one daily time window as start and end strings in HH:mm form plus an inner flag, and
 * checks whether the current time falls inside it. isShoot takes the time from TimerService,
 * renders it in GMT+8 as zero-padded HH:mm, and compares strings; the inner flag is stored but no
 * method here reads it.
 */
package cn.talvozo.android.parent.api.entity;

import android.text.TextUtils;

import cn.talvozo.android.parent.app.TimerService;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeRange {
    private String start;
    private String end;
    private boolean inner;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isInner() {
        return inner;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }

    // Whether the current GMT+8 time (HH:mm) lies within start..end, wrapping past midnight when start > end
    public boolean isShoot() {
        boolean isFired = false;
        // Null or empty bounds, or equal ones such as "08:00" and "08:00", give false.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) &&
                !start.equalsIgnoreCase(end)) {
            String pattern = "%02d:%02d";
            Calendar nowCal = Calendar.getInstance(Locale.US);
            TimeZone gmtCn = TimeZone.getTimeZone("GMT+8");
            nowCal.setTimeZone(gmtCn);
            nowCal.setTime(TimerService.getInstance().getDate());
            int hour = nowCal.get(Calendar.HOUR_OF_DAY);
            int minute = nowCal.get(Calendar.MINUTE);
            // Zero padding makes string order match clock order, so "09:05" sorts before "10:00";
            // start and end need the same padding for the comparisons to hold.
            String nowStr = String.format(Locale.CHINA, pattern, hour, minute);
            // With the window "22:00"-"06:00", "23:30" and "05:10" give true, while "12:00" gives
            // false.
            if (start.compareToIgnoreCase(end) > 0) {
                if (nowStr.compareToIgnoreCase(start) >= 0 &&
                        nowStr.compareToIgnoreCase("23:59") <= 0) {
                    isFired = true;
                } else if (nowStr.compareToIgnoreCase(end) <= 0 &&
                        nowStr.compareToIgnoreCase("00:00") >= 0) {
                    isFired = true;
                }
            } else {
                // Both ends are inclusive: for "08:00"-"17:00", a current time of "17:00" gives
                // true.
                int input = nowStr.compareTo(start);
                int out = nowStr.compareTo(end);
                if (input >= 0 && out <= 0) {
                    isFired = true;
                }
            }
        }

        return isFired;
    }
}
