/*
 * Lists a class's talk counts under data as Item rows: a name, a type string and an int count.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Talk count report of one class.
 */
public class ReportTalksClassCountResp extends BaseResp {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String name;
        /**
         * A free string; no set of values is checked here.
         */
        private String type;
        private int cnt;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getCnt() {
            return cnt;
        }
    }
}
