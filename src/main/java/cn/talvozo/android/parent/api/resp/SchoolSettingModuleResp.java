/*
 * Carries a BaseResp plus one SchoolSettingModule of sixteen integer flags, each with its own
 * getter and setter. The flags are plain ints with no range checks, so any value a setter receives
 * is kept as is, and an unset flag reads as 0. No method here combines or interprets the flags, so
 * callers read each one on its own.
 */
package cn.talvozo.android.parent.api.resp;

public class SchoolSettingModuleResp extends BaseResp {
    /**
     * Null until set, so getData can return null and callers must check it before reading any
     * flag.
     */
    private SchoolSettingModule data;

    public SchoolSettingModule getData() {
        return data;
    }

    public void setData(SchoolSettingModule data) {
        this.data = data;
    }

    /**
     * No constructor is declared, so each flag starts at the Java int default of 0, unlike
     * SettingChat, which sets its defaults explicitly.
     */
    public static class SchoolSettingModule {
        /**
         * The first four flags use camelCase names while the rest use underscores, and each
         * accessor name follows its field exactly, as in getChenjianRun versus
         * getSchool_notice_run.
         */
        private int chenjianRun;
        private int talkRun;
        private int schoolBusRun;
        private int foodRun;
        /**
         * The snake_case fields get accessors that keep the underscore after get and set, such as
         * setSchool_notice_run, so a rename must update both accessors to keep the pair matching.
         */
        private int school_notice_run;
        private int school_card_run;
        private int school_news_run;
        private int school_album_run;
        private int school_menjin_run;
        private int school_work_run;
        private int school_setting_run;
        /**
         * chenjian2_run and chenjian3_run are independent of chenjianRun, and setting one leaves
         * the others unchanged.
         */
        private int chenjian2_run;
        private int chenjian3_run;
        private int school_dress_run;
        private int school_fee_run;
        /**
         * school_report_run is the last field, and a new flag needs its own field plus a matching
         * getter and setter, since this class declares each accessor by hand.
         */
        private int school_report_run;

        public int getChenjianRun() {
            return chenjianRun;
        }

        public void setChenjianRun(int chenjianRun) {
            this.chenjianRun = chenjianRun;
        }

        public int getTalkRun() {
            return talkRun;
        }

        public void setTalkRun(int talkRun) {
            this.talkRun = talkRun;
        }

        public int getSchoolBusRun() {
            return schoolBusRun;
        }

        public void setSchoolBusRun(int schoolBusRun) {
            this.schoolBusRun = schoolBusRun;
        }

        public int getFoodRun() {
            return foodRun;
        }

        public void setFoodRun(int foodRun) {
            this.foodRun = foodRun;
        }

        public int getSchool_notice_run() {
            return school_notice_run;
        }

        public void setSchool_notice_run(int school_notice_run) {
            this.school_notice_run = school_notice_run;
        }

        public int getSchool_card_run() {
            return school_card_run;
        }

        public void setSchool_card_run(int school_card_run) {
            this.school_card_run = school_card_run;
        }

        public int getSchool_news_run() {
            return school_news_run;
        }

        public void setSchool_news_run(int school_news_run) {
            this.school_news_run = school_news_run;
        }

        public int getSchool_album_run() {
            return school_album_run;
        }

        public void setSchool_album_run(int school_album_run) {
            this.school_album_run = school_album_run;
        }

        public int getSchool_menjin_run() {
            return school_menjin_run;
        }

        public void setSchool_menjin_run(int school_menjin_run) {
            this.school_menjin_run = school_menjin_run;
        }

        public int getSchool_work_run() {
            return school_work_run;
        }

        public void setSchool_work_run(int school_work_run) {
            this.school_work_run = school_work_run;
        }

        public int getSchool_setting_run() {
            return school_setting_run;
        }

        public void setSchool_setting_run(int school_setting_run) {
            this.school_setting_run = school_setting_run;
        }

        public int getChenjian2_run() {
            return chenjian2_run;
        }

        public void setChenjian2_run(int chenjian2_run) {
            this.chenjian2_run = chenjian2_run;
        }

        public int getChenjian3_run() {
            return chenjian3_run;
        }

        public void setChenjian3_run(int chenjian3_run) {
            this.chenjian3_run = chenjian3_run;
        }

        public int getSchool_dress_run() {
            return school_dress_run;
        }

        public void setSchool_dress_run(int school_dress_run) {
            this.school_dress_run = school_dress_run;
        }

        public int getSchool_fee_run() {
            return school_fee_run;
        }

        public void setSchool_fee_run(int school_fee_run) {
            this.school_fee_run = school_fee_run;
        }

        public int getSchool_report_run() {
            return school_report_run;
        }

        public void setSchool_report_run(int school_report_run) {
            this.school_report_run = school_report_run;
        }
    }
}
