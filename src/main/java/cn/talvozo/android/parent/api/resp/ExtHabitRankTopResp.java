/*
 * Response type listing top-ranked students as Data rows. Each row has student and class ids and
 * names, a points total and a numeric type, as in the sample.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtHabitRankTopResp  extends BaseResp {
    public static class Data {
        /**
         * studentId : 0122c1e4-b56c-581e-36f1-19e4548faa23
         * type : 0
         * name : 张三
         * classId : 0122c1e4-b57e-f35b-d450-41b2cfca32a9
         * points : 15
         * className : 二班
         */

        public String studentId;
        public int type;
        public String name;
        public String classId;
        public int points;
        public String className;
    }

    public List<Data> data;
}
