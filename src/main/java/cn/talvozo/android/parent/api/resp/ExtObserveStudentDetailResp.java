/*
 * Holds one student's profile together with that student's list of observation log entries.
 * Student is a plain holder. Each ObserveLog entry is a Parcelable that writes and rebuilds all
 * thirteen of its fields, so a single entry can be handed on by itself to another component.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtObserveStudentDetailResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<ObserveLog> list;
        public Student student;
    }

    public static class Student {
        public String studentId;
        public String photo;
        public String className;
        public String name;
        public String classId;
    }

    public static class ObserveLog implements Parcelable {
        public String studentId;
        public String analyse;
        public String teacherPhoto;
        public String suggest;
        public String typeId;
        public long logDate;
        public String teacherId;
        public String info;
        public String studentName;
        public String typeName;
        public String teacherName;
        public String pics;
        public String id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that differs from the declaration order. The
            // Parcel constructor reads them back in exactly this sequence, so adding or moving a
            // field means changing both places together; otherwise every later value lands in the
            // wrong field.
            dest.writeString(this.id);
            dest.writeString(this.studentId);
            dest.writeString(this.studentName);
            dest.writeString(this.info);
            dest.writeString(this.pics);
            dest.writeString(this.teacherId);
            dest.writeString(this.teacherName);
            dest.writeString(this.teacherPhoto);
            // logDate is the only non-string field, so this writeLong must pair with the readLong
            // at the same position on the read side.
            dest.writeLong(this.logDate);
            dest.writeString(this.typeId);
            dest.writeString(this.typeName);
            dest.writeString(this.suggest);
            dest.writeString(this.analyse);
        }

        /**
         * The public no-argument constructor lets an entry be created empty, with every String
         * null and logDate 0, apart from the Parcel path.
         */
        public ObserveLog() {
        }

        protected ObserveLog(Parcel in) {
            this.id = in.readString();
            this.studentId = in.readString();
            this.studentName = in.readString();
            this.info = in.readString();
            this.pics = in.readString();
            this.teacherId = in.readString();
            this.teacherName = in.readString();
            this.teacherPhoto = in.readString();
            this.logDate = in.readLong();
            this.typeId = in.readString();
            this.typeName = in.readString();
            this.suggest = in.readString();
            this.analyse = in.readString();
        }

        public static final Parcelable.Creator<ObserveLog> CREATOR = new Parcelable.Creator<ObserveLog>() {
            @Override
            public ObserveLog createFromParcel(Parcel source) {
                return new ObserveLog(source);
            }

            @Override
            public ObserveLog[] newArray(int size) {
                return new ObserveLog[size];
            }
        };
    }
}
