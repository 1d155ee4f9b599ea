/*
 * Lists, for one class and one fee, each student's payment record, read through getData.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The payers of a school fee in one class.
 */
public class SchoolPayClsDetailResp extends BaseResp {
    private List<SchoolPayClsPerson> data;

    public List<SchoolPayClsPerson> getData() {
        return data;
    }

    public static class SchoolPayClsPerson {
        private String studentName;
        private String className;
        /**
         * money and payTime are kept as the server's strings, not numbers or dates; state is a
         * plain int whose values are not defined here.
         */
        private String money;
        private String payTime;
        private int state;

        public String getStudentName() {
            return studentName;
        }

        public String getClassName() {
            return className;
        }

        public String getMoney() {
            return money;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getState() {
            return state;
        }
    }
}
