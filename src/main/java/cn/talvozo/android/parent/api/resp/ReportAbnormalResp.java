/*
 * Holds a BaseResp plus one Data object of seven integer counters, each with a plain getter and
 * setter and no validation or derived values.
 */
package cn.talvozo.android.parent.api.resp;

public class ReportAbnormalResp extends BaseResp {
    /**
     * Null until set, and getData returns it without a null check, so callers that read counters
     * must handle a response with no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each counter is stored on its own, and totalCnt and abnormalCnt are not computed from the
     * other five here, so nothing in this class makes them add up.
     */
    public static final class Data {
        /**
         * Counters default to 0 when unset, so a missing value reads the same as a real zero.
         */
        private int kesouCnt;
        private int hongyanCnt;
        private int bitiCnt;
        private int paozhenCnt;
        private int hotCnt;
        private int totalCnt;
        private int abnormalCnt;

        public int getKesouCnt() {
            return kesouCnt;
        }

        public void setKesouCnt(int kesouCnt) {
            this.kesouCnt = kesouCnt;
        }

        public int getHongyanCnt() {
            return hongyanCnt;
        }

        public void setHongyanCnt(int hongyanCnt) {
            this.hongyanCnt = hongyanCnt;
        }

        public int getBitiCnt() {
            return bitiCnt;
        }

        public void setBitiCnt(int bitiCnt) {
            this.bitiCnt = bitiCnt;
        }

        public int getPaozhenCnt() {
            return paozhenCnt;
        }

        public void setPaozhenCnt(int paozhenCnt) {
            this.paozhenCnt = paozhenCnt;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public int getHotCnt() {
            return hotCnt;
        }

        public void setHotCnt(int hotCnt) {
            this.hotCnt = hotCnt;
        }

        public int getAbnormalCnt() {
            return abnormalCnt;
        }

        public void setAbnormalCnt(int abnormalCnt) {
            this.abnormalCnt = abnormalCnt;
        }
    }
}
