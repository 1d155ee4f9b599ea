/*
 * Holds a BaseResp plus one SchoolSetOther object of seven integer settings, each with a getter
 * and setter that store and return the value unchanged.
 */
package cn.talvozo.android.parent.api.resp;

public class SchoolSettingsOtherResp extends BaseResp {
    /**
     * Null until set, so a caller must check getData before reading any setting.
     */
    private SchoolSetOther data;

    public SchoolSetOther getData() {
        return data;
    }

    public void setData(SchoolSetOther data) {
        this.data = data;
    }

    /**
     * No constructor is declared, so each setting reads 0 until set. Unlike SettingChat it has no
     * explicit defaults, and no method here checks that a value stays in any range.
     */
    public static class SchoolSetOther {
        /**
         * Every field is an int, not a boolean, so callers compare the values themselves instead
         * of relying on a getter that returns true or false.
         */
        private int allowTeacherEditMenjin;
        private int allowTeacherEditStudent;
        private int inviteFamily;
        private int accountJoinSms;
        private int talkShield;
        private int pushChenjianLog;
        private int aiAllowUploadPhoto;

        public int getAllowTeacherEditMenjin() {
            return allowTeacherEditMenjin;
        }

        public void setAllowTeacherEditMenjin(int allowTeacherEditMenjin) {
            this.allowTeacherEditMenjin = allowTeacherEditMenjin;
        }

        public int getAllowTeacherEditStudent() {
            return allowTeacherEditStudent;
        }

        public void setAllowTeacherEditStudent(int allowTeacherEditStudent) {
            this.allowTeacherEditStudent = allowTeacherEditStudent;
        }

        public int getInviteFamily() {
            return inviteFamily;
        }

        public void setInviteFamily(int inviteFamily) {
            this.inviteFamily = inviteFamily;
        }

        public int getAccountJoinSms() {
            return accountJoinSms;
        }

        public void setAccountJoinSms(int accountJoinSms) {
            this.accountJoinSms = accountJoinSms;
        }

        public int getTalkShield() {
            return talkShield;
        }

        public void setTalkShield(int talkShield) {
            this.talkShield = talkShield;
        }

        public int getPushChenjianLog() {
            return pushChenjianLog;
        }

        public void setPushChenjianLog(int pushChenjianLog) {
            this.pushChenjianLog = pushChenjianLog;
        }

        public int getAiAllowUploadPhoto() {
            return aiAllowUploadPhoto;
        }

        public void setAiAllowUploadPhoto(int aiAllowUploadPhoto) {
            this.aiAllowUploadPhoto = aiAllowUploadPhoto;
        }
    }
}
