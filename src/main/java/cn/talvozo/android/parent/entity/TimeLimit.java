/*
 * Daily time window held as start and end strings and passed between components as a Parcelable.
 * isShoot tells whether the current local time lies inside the window, including windows that wrap
 * past midnight.
 */
package cn.talvozo.android.parent.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * 时间段限制
 */
public class TimeLimit implements Parcelable {

    private String start;
    private String end;

    protected TimeLimit(Parcel in) {
        start = in.readString();
        end = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    public static final Creator<TimeLimit> CREATOR = new Creator<TimeLimit>() {
        @Override
        public TimeLimit createFromParcel(Parcel in) {
            return new TimeLimit(in);
        }

        @Override
        public TimeLimit[] newArray(int size) {
            return new TimeLimit[size];
        }
    };

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public boolean isShoot() {
        // Missing bounds or equal bounds mean there is no window, so the answer is false.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || start.equalsIgnoreCase(end))
            return false;

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Zero padding makes string order match clock order, so "09:05" sorts before "10:00";
        // start and end must use the same HH:mm form.
        String now = String.format("%02d:%02d", hour, minute);

        // With start "22:00" and end "06:00", "23:30" passes the first test and "05:00" passes the
        // second, while "12:00" fails both. Both bounds count as inside.
        if (start.compareToIgnoreCase(end) > 0) { // 跨天
            if (now.compareToIgnoreCase(start) >= 0 && now.compareToIgnoreCase("23:59") <= 0
                    || now.compareToIgnoreCase(end) <= 0 && now.compareToIgnoreCase("00:00") >= 0)
                return true;
        } else { // 未跨天
            if (now.compareToIgnoreCase(start) >= 0 && now.compareToIgnoreCase(end) <= 0)
                return true;
        }

        return false;
    }
}
