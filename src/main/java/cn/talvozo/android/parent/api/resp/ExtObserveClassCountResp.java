/*
 * Response type with a public list of Data rows, one per student, each with id, name, photo and a
 * total, shaped like ExtCommentClassCountResp.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtObserveClassCountResp extends BaseResp {
    public static class Data {

        /**
         * studentId : 0122c1e6-16a2-d399-028c-31d318b89b13
         * total : 10
         * name : zhao1
         * photo :
         */

        public String studentId;
        public int total;
        public String name;
        public String photo;
    }

    public List<Data> data;
}
