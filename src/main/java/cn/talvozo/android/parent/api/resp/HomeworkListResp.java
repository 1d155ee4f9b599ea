/*
 * Holds a list of homework entries, each with its sender, creation time in milliseconds, class
 * names, completion counts and attachment fields. Besides getters and setters, each entry builds
 * three display texts: a date line, a date-time line and a sender line. The date line shows
 * completion counts only when the account read from AppConfig is missing or not a parent.
 * HomeworkInfo is also the base of the homework detail type and the work part of the completion
 * detail, so its helpers serve those responses too.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeworkListResp extends BaseResp {

    private List<HomeworkInfo> data;

    public List<HomeworkInfo> getData() {
        return data;
    }

    public void setData(List<HomeworkInfo> data) {
        this.data = data;
    }

    public static class HomeworkInfo {
        /**
         * 作业id
         */
        private String id;

        /**
         * 作业说明
         */
        private String remark;

        /**
         * 作业创建时间
         */
        private long created;

        /**
         * 作业发布人
         */
        private String sender;

        /**
         * 作业发布人头像
         */
        private String senderAvatar;

        /**
         * 作业多班级发布时，多个班级名称
         */
        private String classNames;

        /**
         * 作业发布班级总人数
         */
        private int totalCnt;

        /**
         * 作业发布班级完成作业人数
         */
        private int cmplCnt;

        /**
         * 作业发布班级未完成作业人数
         */
        private int uncmplCnt;

        /**
         * 作业完成截止时间
         */
        private String limitDate;

        /**
         * 作业关联图片
         */
        private String pics;

        /**
         * 作业关联录音
         */
        private String voice;

        /**
         * 关联视频
         */
        private String media;

        public String getInfoStr() {
            // The account is read again on every call, so the result can change if the signed-in
            // account changes between calls.
            Account account = AppConfig.getInstance().getAccount();
            String msg = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
                    .format(new Date(created));
            // A null account is treated like a non-parent, so the counts are shown unless a parent
            // account is present.
            if (account == null || !account.isParent()) {
                // Appends a full-width space and the bracketed completed/total counts; with
                // cmplCnt 12 and totalCnt 30 the suffix after the date reads 【12/30】.
                msg += "　【" + cmplCnt + "/" + totalCnt + "】";
            }
            return msg;
        }

        /**
         * Formats the same instant as getInfoStr but adds hours and minutes on a 24-hour clock,
         * and never adds counts, whatever the account.
         */
        public String getCreatedStr() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
                    .format(new Date(created));
        }

        public String getSenderStr() {
            // String concatenation turns a null sender into the text null after the fixed label.
            return "发布人: " + sender;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getClassNames() {
            return classNames;
        }

        public void setClassNames(String classNames) {
            this.classNames = classNames;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public int getCmplCnt() {
            return cmplCnt;
        }

        public void setCmplCnt(int cmplCnt) {
            this.cmplCnt = cmplCnt;
        }

        public int getUncmplCnt() {
            return uncmplCnt;
        }

        public void setUncmplCnt(int uncmplCnt) {
            this.uncmplCnt = uncmplCnt;
        }

        public String getLimitDate() {
            return limitDate;
        }

        public void setLimitDate(String limitDate) {
            this.limitDate = limitDate;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getSenderAvatar() {
            return senderAvatar;
        }

        public void setSenderAvatar(String senderAvatar) {
            this.senderAvatar = senderAvatar;
        }

    }
}
