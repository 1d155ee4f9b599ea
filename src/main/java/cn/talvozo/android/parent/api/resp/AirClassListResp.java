/*
 * Response type with a public list of Data rows. Each row has class fields (status, className,
 * serial, classId) and a value field, matching the two sample shapes documented inside Data.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class AirClassListResp extends BaseResp {

    public static class Data {

        /**
         * status : 0
         * className : 一班
         * serial : 54321
         * classId : 0122c1e4-99a1-c928-8060-89f4451dc58d
         */

        /**
         * status : 0
         * value : 教室
         */

        public int status;
        public String className;
        public String serial;
        public String classId;

        public String value;
    }

    public List<Data> data;
}
