/*
 * Describes one school fee. SchoolPayDetail carries the overall total, the paid and unpaid counts,
 * and a list of SchoolPayDetailClazz rows that split those counts by class, each row with its
 * class id and name.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * A school fee's totals and its classes.
 */
public class SchoolPayDetailResp extends BaseResp {
    private SchoolPayDetail data;

    public SchoolPayDetail getData() {
        return data;
    }

    public static class SchoolPayDetail {
        /**
         * total, payCnt and unpayCnt are ints as sent; nothing here checks that payCnt plus
         * unpayCnt equals total, or that the class rows add up to them.
         */
        private int total;
        private int payCnt;
        private int unpayCnt;
        private List<SchoolPayDetailClazz> classInfos;

        public int getTotal() {
            return total;
        }

        public int getPayCnt() {
            return payCnt;
        }

        public int getUnpayCnt() {
            return unpayCnt;
        }

        public List<SchoolPayDetailClazz> getClassInfos() {
            return classInfos;
        }
    }

    public static class SchoolPayDetailClazz {
        private String classId;
        private String className;
        private int payCnt;
        private int unpayCnt;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getPayCnt() {
            return payCnt;
        }

        public int getUnpayCnt() {
            return unpayCnt;
        }
    }
}
