/*
 * Wraps, in Data, one total count and a list of per-class IdNameCnt rows. totalCnt arrives as its
 * own field and is not summed from the rows.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Talk count report: total and per class.
 */
public class ReportTalksCountResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A primitive int, so a missing key reads as 0.
         */
        private int totalCnt;
        private List<IdNameCnt> clazzDatas;

        public int getTotalCnt() {
            return totalCnt;
        }

        public List<IdNameCnt> getClazzDatas() {
            return clazzDatas;
        }
    }

    /**
     * One class row: its id, name and count.
     */
    public static class IdNameCnt {
        private String id;
        private String name;
        private int cnt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCnt() {
            return cnt;
        }
    }
}
