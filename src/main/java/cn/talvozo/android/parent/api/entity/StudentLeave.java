/*
 * Holds one leave request and carries it between screens through a Parcel. writeToParcel and the
 * Parcel constructor handle the eleven fields in one fixed order: six strings, four longs, then
 * one int. A new field must be written and read at the same position in both. Only the state can
 * change after creation, through setState.
 */
package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leave request of a student: dates, creation and check time in milliseconds, and its state. Parcelable, since a
 * day's attendance entries are passed between screens.
 */
public class StudentLeave implements Parcelable {
    private String id;
    private String studentId;
    private String studentName;
    private String title;
    private String info;
    private String pics;
    /**
     * Java defaults an unset long field to 0, so a time never filled reads as 0 ms.
     */
    private long startDate;
    private long endDate;
    private long checkTime;
    private long created;
    private int state;

    public StudentLeave() {
    }

    protected StudentLeave(Parcel in) {
        id = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        title = in.readString();
        info = in.readString();
        pics = in.readString();
        // These must be readLong calls in write order; reading one as an int would shift every
        // later field and corrupt the state.
        startDate = in.readLong();
        endDate = in.readLong();
        checkTime = in.readLong();
        created = in.readLong();
        // state comes last, matching the final writeInt in writeToParcel.
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(title);
        dest.writeString(info);
        dest.writeString(pics);
        // The four longs are written in the order startDate, endDate, checkTime, created; the
        // constructor depends on this exact sequence.
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeLong(checkTime);
        dest.writeLong(created);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentLeave> CREATOR = new Creator<StudentLeave>() {
        @Override
        public StudentLeave createFromParcel(Parcel in) {
            return new StudentLeave(in);
        }

        @Override
        public StudentLeave[] newArray(int size) {
            return new StudentLeave[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getPics() {
        return pics;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public long getCreated() {
        return created;
    }

    public int getState() {
        return state;
    }

    /**
     * setState changes only this object; a copy already made through a Parcel keeps the old state.
     */
    public void setState(int state) {
        this.state = state;
    }
}
