/*
 * Lists the child's school fees, one SchoolPayHistory per fee, read through getData. Each entry
 * carries the fee name, student and class, amount, deadline, payment date, remark and two int
 * codes.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * School fees of the parent's child, paid or to pay.
 */
public class SchoolPayHistoryResp extends BaseResp {
    private List<SchoolPayHistory> data;

    public List<SchoolPayHistory> getData() {
        return data;
    }

    public static class SchoolPayHistory {
        private String name;
        private String studentName;
        private String className;
        /**
         * money, endDate and payDate are kept as the server's strings; payState and payType are
         * plain ints whose values are not given meaning in this class.
         */
        private String money;
        private String endDate;
        private String payDate;
        private String remark;
        private int payState;
        private int payType;

        public String getName() {
            return name;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getClassName() {
            return className;
        }

        public String getMoney() {
            return money;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getRemark() {
            return remark;
        }

        public int getPayState() {
            return payState;
        }

        public int getPayType() {
            return payType;
        }
    }
}
