/*
 * Holds a student's id and name and carries them through a Parcel: writeToParcel writes id then
 * name, and the Parcel constructor reads them back in that order.
 */
package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student of an attendance list: id and name. Subclasses parcel these first.
 */
public class Student implements Parcelable {
    private String studentId;
    private String studentName;

    public Student() {
    }

    /**
     * Protected so a subclass can call super(in) to read these two fields before its own, matching
     * a writeToParcel that calls super first.
     */
    protected Student(Parcel in) {
        studentId = in.readString();
        studentName = in.readString();
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(studentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR always builds a plain Student; a subclass needs its own CREATOR, or its extra
     * fields are lost when unparcelled.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
