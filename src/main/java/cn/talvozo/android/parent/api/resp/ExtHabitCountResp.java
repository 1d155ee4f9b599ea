/*
 * Response type for school-wide habit statistics. Data pairs a Count of records per level with a
 * list of per-class Clazz entries. Clazz is Parcelable and prints as its name, the same as the
 * Clazz in ExtCommentCountResp, but it is a separate class.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtHabitCountResp extends BaseResp {
    public static class Clazz implements Parcelable {

        /**
         * total : 13
         * classId : 0122c1e6-16a3-4585-830d-8e7b9e94a304
         * name : jack
         */

        public int total;
        public String classId;
        public String name;

        @Override
        public String toString() {
            // Returns name, so list widgets that render items through toString show the class
            // name.
            return name;
        }

        protected Clazz(Parcel in) {
            // Reads classId then name, matching writeToParcel. total is not parcelled and reads
            // back as 0.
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
         * count : {"normal":0,"bad":157,"total":157,"best":0,"good":0}
         * list : [{"total":13,"classId":"0122c1e6-16a3-4585-830d-8e7b9e94a304","name":"jack"}]
         */

        public Count count;
        public List<Clazz> list;
    }

    public Data data;

    /**
     * The sample shows total as the sum of the four levels (0+157+0+0=157); this class only stores
     * the numbers.
     */
    public static class Count {

        /**
         * normal : 0
         * bad : 157
         * total : 157
         * best : 0
         * good : 0
         */

        public int normal;
        public int bad;
        public int total;
        public int best;
        public int good;
    }
}
