/*
 * Wraps one attendance entry that is either a card sign (StudentLog) or a leave (StudentLeave);
 * type says which, and only that field is set. The parcel holds the type int first and then the
 * one object, so reading must get the type before it knows which field to fill.
 */
package cn.talvozo.android.parent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.api.entity.StudentLeave;
import cn.talvozo.android.parent.api.entity.StudentLog;

/**
 * One entry of a day's attendance: a card sign (type 0) or a leave (type 1). Parcelable, since
 * the day's list is handed to the detail screen as an extra.
 */
public class Attendance implements Parcelable {
    public static final int TYPE_SIGN = 0;
    public static final int TYPE_LEAVE = 1;

    private int type;
    private StudentLog sign;
    private StudentLeave leave;

    public Attendance(StudentLog sign) {
        this.type = TYPE_SIGN;
        this.sign = sign;
    }

    public Attendance(StudentLeave leave) {
        this.type = TYPE_LEAVE;
        this.leave = leave;
    }

    protected Attendance(Parcel in) {
        type = in.readInt();
        // Any type other than TYPE_SIGN is read as a leave, matching writeToParcel, which writes
        // leave for every non-sign type.
        if (type == TYPE_SIGN) {
            sign = (StudentLog) in.readValue(StudentLog.class.getClassLoader());
        } else {
            leave = (StudentLeave) in.readValue(StudentLeave.class.getClassLoader());
        }
    }

    public int getType() {
        return type;
    }

    public StudentLog getSign() {
        return sign;
    }

    public StudentLeave getLeave() {
        return leave;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // writeValue needs the StudentLog or StudentLeave to be a type Parcel can write, such as
        // Parcelable or Serializable; otherwise it throws.
        dest.writeValue(type == TYPE_SIGN ? sign : leave);
    }

    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };
}
