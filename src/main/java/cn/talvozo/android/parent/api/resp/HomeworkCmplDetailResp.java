/*
 * Holds the detail of one homework completion as a pair: the homework itself, reusing the list
 * response's entry type, and the completion log. The log keeps the submitter's text, picture and
 * voice fields, the teacher's reply fields with a reply flag, and two millisecond timestamps. Two
 * helpers turn those timestamps into display text. The types are plain JavaBeans with private
 * fields behind getters and setters, and none of them is Parcelable.
 */
package cn.talvozo.android.parent.api.resp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeworkCmplDetailResp extends BaseResp {
    private HomeworkCmplData data;

    public HomeworkCmplData getData() {
        return data;
    }

    public void setData(HomeworkCmplData data) {
        this.data = data;
    }

    public static class HomeworkCmplData {
        private HomeworkCmplLog log;
        /**
         * work uses HomeworkListResp.HomeworkInfo, so any field or helper added there also appears
         * here.
         */
        private HomeworkListResp.HomeworkInfo work;

        public HomeworkCmplLog getLog() {
            return log;
        }

        public void setLog(HomeworkCmplLog log) {
            this.log = log;
        }

        public HomeworkListResp.HomeworkInfo getWork() {
            return work;
        }

        public void setWork(HomeworkListResp.HomeworkInfo work) {
            this.work = work;
        }
    }

    /**
     * This log type is also the log field of HomeworkDetailResp.HomewordDetail, so a change to it
     * reaches both responses.
     */
    public static class HomeworkCmplLog {

        /**
         * 完成id
         */
        private String cmplId;

        /**
         * 完成人
         */
        private String nickName;

        /**
         * 完成人图像
         */
        private String avatar;

        /**
         * 完成时间
         */
        private long cmplTime;

        /**
         * 完成说明
         */
        private String cmplInfo;

        /**
         * 完成说明关联图片
         */
        private String cmplPics;

        /**
         * 完成说明关联语音
         */
        private String cmplVoice;

        /**
         * 教师是否已回复
         */
        private boolean teacherReply;

        /**
         * 教师回复内容
         */
        private String teacherReplyInfo;

        /**
         * 教师回复图片
         */
        private String teacherReplyPics;

        /**
         * 教师回复语音
         */
        private String teacherReplyVoice;

        /**
         * 教师回复时间
         */
        private long teacherReplyTime;

        public String getCmplId() {
            return cmplId;
        }

        public void setCmplId(String cmplId) {
            this.cmplId = cmplId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getCmplTime() {
            return cmplTime;
        }

        public void setCmplTime(long cmplTime) {
            this.cmplTime = cmplTime;
        }

        public String getCmplInfo() {
            return cmplInfo;
        }

        public void setCmplInfo(String cmplInfo) {
            this.cmplInfo = cmplInfo;
        }

        public String getCmplPics() {
            return cmplPics;
        }

        public void setCmplPics(String cmplPics) {
            this.cmplPics = cmplPics;
        }

        public String getCmplVoice() {
            return cmplVoice;
        }

        public void setCmplVoice(String cmplVoice) {
            this.cmplVoice = cmplVoice;
        }

        /**
         * The reply flag is stored separately from the reply fields. Nothing here ties
         * teacherReply to whether teacherReplyInfo or teacherReplyTime holds a value.
         */
        public boolean isTeacherReply() {
            return teacherReply;
        }

        public void setTeacherReply(boolean teacherReply) {
            this.teacherReply = teacherReply;
        }

        public String getTeacherReplyInfo() {
            return teacherReplyInfo;
        }

        public void setTeacherReplyInfo(String teacherReplyInfo) {
            this.teacherReplyInfo = teacherReplyInfo;
        }

        public String getTeacherReplyPics() {
            return teacherReplyPics;
        }

        public void setTeacherReplyPics(String teacherReplyPics) {
            this.teacherReplyPics = teacherReplyPics;
        }

        public String getTeacherReplyVoice() {
            return teacherReplyVoice;
        }

        public void setTeacherReplyVoice(String teacherReplyVoice) {
            this.teacherReplyVoice = teacherReplyVoice;
        }

        public long getTeacherReplyTime() {
            return teacherReplyTime;
        }

        public void setTeacherReplyTime(long teacherReplyTime) {
            this.teacherReplyTime = teacherReplyTime;
        }

        /**
         * Treats cmplTime as epoch milliseconds and formats it as year-month-day hour:minute on a
         * 24-hour clock in the device's default time zone, building a new SimpleDateFormat on each
         * call. An unset cmplTime of 0 formats as the epoch instant rather than as blank.
         */
        public String getCreatedStr() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
                    .format(new Date(cmplTime));
        }

        /**
         * Uses the same pattern as getCreatedStr on teacherReplyTime. It does not check
         * teacherReply, so without a reply a time of 0 still formats as the epoch instant.
         */
        public String getReplyTimeStr() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
                    .format(new Date(teacherReplyTime));
        }
    }
}
