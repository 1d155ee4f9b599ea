/*
 * Holds a daily time window as start and end strings and checks whether the current local time
 * falls inside it. The check compares zero-padded "HH:mm" strings, whose text order matches time
 * order. A window whose start sorts after its end is treated as spanning midnight. Sorting
 * compares start strings only, while isEqual compares both ends and treats two nulls as equal.
 */
package cn.talvozo.android.parent.bean;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间段
 */

public class TimeSegment implements Comparable<TimeSegment> {

    private String start;
    private String end;

    public TimeSegment() {
    }

    public TimeSegment(String start, String end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Empty or identical ends never match. For 22:00-06:00: at 23:30 the first cross-day branch
     * returns true, and at 05:00 the second one does. At 12:00 both branches fail, and the final
     * check (12:00 >= 22:00) is false. The stored strings must be zero-padded "HH:mm" for the
     * order to hold, since "9:00" sorts after "10:00".
     */
    public boolean isShoot() {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || start.equalsIgnoreCase(end)) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        String current = String.format(Locale.getDefault(), "%02d:%02d", h, m);

        if (start.compareToIgnoreCase(end) > 0) {//跨天拍摄处理
            if (current.compareToIgnoreCase(start) >= 0 &&
                    current.compareToIgnoreCase("23:59") <= 0) {
                return true;
            } else if (current.compareToIgnoreCase(end) <= 0 &&
                    current.compareToIgnoreCase("00:00") >= 0) {
                return true;
            }
        }
        return current.compareToIgnoreCase(start) >= 0 &&
                current.compareToIgnoreCase(end) <= 0;
    }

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

    @Override
    public int compareTo(TimeSegment another) {
        // Both starts must be non-null, or the comparison throws NullPointerException.
        return start.compareTo(another.start);
    }

    /**
     * 判断是否相等对象
     */
    public boolean isEqual(TimeSegment another) {
        return TextUtils.equals(start, another.start) && TextUtils.equals(end, another.end);
    }

    @Override
    public String toString() {
        // Produces text such as "08:00-09:30"; a null end prints as "null".
        return start + "-" + end;
    }
}
