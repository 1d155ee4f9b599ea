/*
 * Response type for comment statistics. Data pairs a Count of totals over several periods with a
 * list of per-class Clazz entries. Clazz is Parcelable, so it can travel in Android Intents and
 * Bundles, and its toString returns the class name for direct display.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtCommentCountResp extends BaseResp {
    public static class Clazz implements Parcelable {

        /**
         * total : 0
         * classId : 555555555555
         * name : 一班
         */

        public int total;
        public String classId;
        public String name;

        @Override
        public String toString() {
            // Returns name, so widgets that render items through toString, such as ArrayAdapter,
            // show the class name. It returns null when name is unset.
            return name;
        }

        protected Clazz(Parcel in) {
            // Reads classId then name, the same order writeToParcel writes them. total is not
            // parcelled, so it comes back as 0 after a round trip.
            classId = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classId);
            dest.writeString(name);
        }

        public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
            @Override
            public Clazz createFromParcel(Parcel in) {
                return new Clazz(in);
            }

            @Override
            public Clazz[] newArray(int size) {
                return new Clazz[size];
            }
        };
    }

    public static class Data {

        /**
         * count : {"lastMonthCnt":0,"todayCnt":0,"weekCnt":0,"totalCnt":0,"monthCnt":0}
         * list : [{"total":0,"classId":"555555555555","name":"一班"}]
         */

        public Count count;
        public List<Clazz> list;
    }

    public Data data;

    public static class Count {

        /**
         * lastMonthCnt : 0
         * todayCnt : 0
         * weekCnt : 0
         * totalCnt : 0
         * monthCnt : 0
         */

        public int lastMonthCnt;
        public int todayCnt;
        public int weekCnt;
        public int totalCnt;
        public int monthCnt;
    }
}
