/*
 * Response type for one class's habit scores. D pairs a Count of ratings per level with a list of
 * Data rows, one per student, each carrying a point total and a rank.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtHabitClassCountResp extends BaseResp {

    public static class Count {

        /**
         * normal : 0
         * bad : 14
         * total : 14
         * best : 0
         * good : 0
         */

        public int normal;
        public int bad;
        /**
         * In the sample, total equals normal+bad+best+good (0+14+0+0=14); nothing here enforces
         * it.
         */
        public int total;
        public int best;
        public int good;
    }

    public static class D {
        public Count count;
        public List<Data> list;
    }

    public static class Data {

        /**
         * studentId : 555555555555
         * photo :
         * point : 99
         * name : 张三
         * rank : 1
         */

        public String studentId;
        public String photo;
        public int point;
        public String name;
        public int rank;
    }

    public D data;
}
