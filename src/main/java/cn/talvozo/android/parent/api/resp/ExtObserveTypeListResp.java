/*
 * Holds a list of id and name pairs that sort by id.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtObserveTypeListResp extends BaseResp {
    public List<Data> data;

    public static class Data implements Comparable<Data> {
        public String id;
        public String name;

        @Override
        public int compareTo(Data obj) {
            // Uses String ordering on id, comparing character by character, so "10" sorts before
            // "9".
            return this.id.compareTo(obj.id);
        }
    }


}
