/*
 * Groups teacher sign results into a Data object holding a total count plus four status buckets,
 * each given as a count and a list of NameTimeState entries. Getters return the stored lists
 * themselves, so a change a caller makes to a returned list shows in the response.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.NameTimeState;

import java.util.List;

public class ReportTeacherSignResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Counts and lists are separate fields with separate setters, and nothing ties
     * employer_normal_cnt to employer_normal.size(), so setting one leaves the other unchanged and
     * the two may differ.
     */
    public static final class Data {
        /**
         * Field names keep their underscores and the accessors mirror them (getEmployer_cnt,
         * setEmployer_cnt), so renaming a field means renaming both accessors by hand.
         */
        private int employer_cnt;
        private int employer_normal_cnt;
        /**
         * Lists start as null, not empty, so a caller that iterates one must check for null in
         * case that bucket was never set.
         */
        private List<NameTimeState> employer_normal;
        private int employer_unsign_out_cnt;
        private List<NameTimeState> employer_unsign_out;
        private int employer_absent_cnt;
        private List<NameTimeState> employer_absent;
        private int employer_late_cnt;
        private List<NameTimeState> employer_late;

        /**
         * employer_cnt is its own field and is not summed from the four bucket counts here.
         */
        public int getEmployer_cnt() {
            return employer_cnt;
        }

        public void setEmployer_cnt(int employer_cnt) {
            this.employer_cnt = employer_cnt;
        }

        public int getEmployer_normal_cnt() {
            return employer_normal_cnt;
        }

        public void setEmployer_normal_cnt(int employer_normal_cnt) {
            this.employer_normal_cnt = employer_normal_cnt;
        }

        public List<NameTimeState> getEmployer_normal() {
            return employer_normal;
        }

        public void setEmployer_normal(List<NameTimeState> employer_normal) {
            this.employer_normal = employer_normal;
        }

        public int getEmployer_unsign_out_cnt() {
            return employer_unsign_out_cnt;
        }

        public void setEmployer_unsign_out_cnt(int employer_unsign_out_cnt) {
            this.employer_unsign_out_cnt = employer_unsign_out_cnt;
        }

        public List<NameTimeState> getEmployer_unsign_out() {
            return employer_unsign_out;
        }

        public void setEmployer_unsign_out(List<NameTimeState> employer_unsign_out) {
            this.employer_unsign_out = employer_unsign_out;
        }

        public int getEmployer_absent_cnt() {
            return employer_absent_cnt;
        }

        public void setEmployer_absent_cnt(int employer_absent_cnt) {
            this.employer_absent_cnt = employer_absent_cnt;
        }

        public List<NameTimeState> getEmployer_absent() {
            return employer_absent;
        }

        public void setEmployer_absent(List<NameTimeState> employer_absent) {
            this.employer_absent = employer_absent;
        }

        public int getEmployer_late_cnt() {
            return employer_late_cnt;
        }

        public void setEmployer_late_cnt(int employer_late_cnt) {
            this.employer_late_cnt = employer_late_cnt;
        }

        public List<NameTimeState> getEmployer_late() {
            return employer_late;
        }

        public void setEmployer_late(List<NameTimeState> employer_late) {
            this.employer_late = employer_late;
        }
    }
}
