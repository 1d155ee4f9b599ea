/*
 * Response type with a public list of Data rows, one per student, each giving id, name, photo and
 * a total count, as the sample in Data shows.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtCommentClassCountResp extends BaseResp {
    public static class Data {

        /**
         * studentId : 123123123123
         * total : 0
         * name : 张三
         * photo :
         */

        public String studentId;
        public int total;
        public String name;
        public String photo;
    }

    public List<Data> data;
}
