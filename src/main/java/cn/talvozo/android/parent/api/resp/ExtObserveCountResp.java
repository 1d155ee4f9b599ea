/*
 * Holds a response whose data carries three counters and a list of classes. Each class can be
 * written to and rebuilt from an Android Parcel, and it shows only its name when turned into text.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtObserveCountResp extends BaseResp {
    public Data data;

    public static class Data {
        public Count count;
        public List<Clazz> list;
    }

    public static class Count {
        public int totalCnt;
        public int studentCnt;
        public int recordCnt;
    }

    public static class Clazz implements Parcelable {

        /**
         * 班级ID
         */
        public String classId;

        /**
         * 班级名称
         */
        public String name;

        /**
         * 班级学生数量
         */
        public int person;

        /**
         * 记录个数
         */
        public int total;

        @Override
        public String toString() {
            // Only the name is returned, so classId and the counts never appear in the text, and a
            // null name gives a null result.
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only classId and name are written, so a Clazz rebuilt from the parcel holds 0 in
            // person and total; the Parcel constructor must read the two strings in this same
            // order.
            dest.writeString(this.classId);
            dest.writeString(this.name);
        }

        protected Clazz(Parcel in) {
            this.classId = in.readString();
            this.name = in.readString();
        }

        public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
            @Override
            public Clazz createFromParcel(Parcel source) {
                return new Clazz(source);
            }

            @Override
            public Clazz[] newArray(int size) {
                return new Clazz[size];
            }
        };
    }
}
