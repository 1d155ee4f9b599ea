/*
 * Nests the running task in a Data object under the envelope. A caller reads getData, which may be
 * null, then the task id and its three counts.
 */
package cn.talvozo.android.parent.api.resp;

/**
 * The morning check task going on, if any, with its counts.
 */
public class ChenJianFacedevExistGoingTaskResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        /**
         * Three separate ints from the reply; nothing here checks that they add up.
         */
        private int totalCnt;
        private int normalCnt;
        private int abnormalCnt;

        public String getId() {
            return id;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public int getNormalCnt() {
            return normalCnt;
        }

        public int getAbnormalCnt() {
            return abnormalCnt;
        }
    }
}
