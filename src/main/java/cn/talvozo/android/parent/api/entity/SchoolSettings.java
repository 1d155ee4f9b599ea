/*
 * Holds one school's configuration for the parent app: a long set of int feature flags, video
 * options, a list of chat time windows, display names for the class and child, and a few strings.
 * It is a plain mutable holder, and every getter returns the stored field except getVideoFlowSpan,
 * which swaps in a default. Most flags are read as raw ints, while isTalkRun, isChatRun and
 * isChatSingleRun turn three of them into booleans by testing for nonzero. No method validates
 * input or depends on another having been called first, so a freshly constructed object reads as
 * all flags off and all references null.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.List;

public class SchoolSettings {

    /**
     * These fourteen flags and video_paymethod are set to 0 explicitly, which matches Java's
     * default, so a flag that is never assigned reads the same as one turned off.
     */
    private int talk_run = 0;
    private int chat_run = 0;
    private int chat_run_single = 0;
    private int food_run = 0;
    private int ai_allow_upload_photo = 0;
    private int invite_family = 0;
    private int talk_shield = 0;
    private int talk_comment = 0;
    private int school_bus_run = 0;
    private int chenjian_run = 0;
    private int push_chenjian_log = 0;
    private int account_join_sms = 0;
    private int allow_teacher_edit_student = 0;
    private int allow_teacher_edit_menjin = 0;

    private int video_paymethod = 0;
    /**
     * Unlike the int flags, video_run is a real boolean; it and the two ints after it take the
     * defaults false and 0 until set, and this class does not fix the unit of video_trylong.
     */
    private boolean video_run;
    private int video_paytype;
    private int video_trylong;

    /**
     * Has no initializer, so this stays null until setChat_timelimit is called, and code that
     * loops over it must check for null first; each entry can test the current time itself through
     * TimeRange.isShoot.
     */
    private List<TimeRange> chat_timelimit;

    /**
     * Both strings are null until set, and nothing in this class fills them.
     */
    private String className;
    private String childName;

    /**
     * runTravel is a boolean while nearly all the other switches are ints, so it is read through
     * isRunTravel rather than compared with 0.
     */
    private boolean runTravel;
    private String mpUrl;
    private String mpInfo;
    /**
     * The school_* and chenjian2/3 flags below have no boolean helper; their getters hand back the
     * raw int and each caller decides what counts as on.
     */
    private int school_notice_run;//学校公告
    private int school_card_run;//校园卡
    private int school_news_run;//校园要闻
    private int school_album_run;//校园相册
    private int school_menjin_run;//校园门禁
    private int school_work_run;//校园作业
    private int school_setting_run;//校园设置
    private int chenjian2_run;//晨检2
    private int chenjian3_run;//晨检3
    private int school_dress_run;//着装记录
    private int school_fee_run;//费用缴费
    private int school_report_run;//校园成绩
    private int school_air_run;//空气质量
    private int school_day_observe_run;//老师观察
    private int school_habit_run;//生活习惯
    private int school_comment_run;
    /**
     * Stored as given, including 0 or negative values; only the getter applies the fallback.
     */
    private int videoFlowSpan;

    /**
     * A plain accessor pair; the same pattern repeats for each int flag below, and none of the
     * accessors clamps or translates values.
     */
    public int getAllow_teacher_edit_student() {
        return allow_teacher_edit_student;
    }

    public void setAllow_teacher_edit_student(int allow_teacher_edit_student) {
        this.allow_teacher_edit_student = allow_teacher_edit_student;
    }

    public int getAllow_teacher_edit_menjin() {
        return allow_teacher_edit_menjin;
    }

    public void setAllow_teacher_edit_menjin(int allow_teacher_edit_menjin) {
        this.allow_teacher_edit_menjin = allow_teacher_edit_menjin;
    }

    public int getAccount_join_sms() {
        return account_join_sms;
    }

    public void setAccount_join_sms(int account_join_sms) {
        this.account_join_sms = account_join_sms;
    }

    public int getChenjian_run() {
        return chenjian_run;
    }

    public void setChenjian_run(int chenjian_run) {
        this.chenjian_run = chenjian_run;
    }

    public int getPush_chenjian_log() {
        return push_chenjian_log;
    }

    public void setPush_chenjian_log(int push_chenjian_log) {
        this.push_chenjian_log = push_chenjian_log;
    }

    public int getFood_run() {
        return food_run;
    }

    public void setFood_run(int food_run) {
        this.food_run = food_run;
    }

    public int getAi_allow_upload_photo() {
        return ai_allow_upload_photo;
    }

    public void setAi_allow_upload_photo(int ai_allow_upload_photo) {
        this.ai_allow_upload_photo = ai_allow_upload_photo;
    }

    public int getInvite_family() {
        return invite_family;
    }

    public void setInvite_family(int invite_family) {
        this.invite_family = invite_family;
    }

    public int getTalk_shield() {
        return talk_shield;
    }

    public void setTalk_shield(int talk_shield) {
        this.talk_shield = talk_shield;
    }

    public int getTalk_comment() {
        return talk_comment;
    }

    public void setTalk_comment(int talk_comment) {
        this.talk_comment = talk_comment;
    }

    public boolean isRunTravel() {
        return runTravel;
    }

    public void setRunTravel(boolean runTravel) {
        this.runTravel = runTravel;
    }

    public int getSchool_bus_run() {
        return school_bus_run;
    }

    public void setSchool_bus_run(int school_bus_run) {
        this.school_bus_run = school_bus_run;
    }

    public String getMpUrl() {
        return mpUrl;
    }

    public void setMpUrl(String mpUrl) {
        this.mpUrl = mpUrl;
    }

    public String getMpInfo() {
        return mpInfo;
    }

    public void setMpInfo(String mpInfo) {
        this.mpInfo = mpInfo;
    }

    /**
     * Returns the boolean field directly, with no int conversion as in the talk and chat helpers.
     */
    public boolean isVideo_run() {
        return video_run;
    }

    /**
     * Any nonzero value counts as on, including negatives: 1 or -1 give true and 0 gives false,
     * while getTalk_run still returns the raw number.
     */
    public boolean isTalkRun(){
        return talk_run != 0;
    }

    /**
     * Applies the same nonzero test to chat_run, which is separate from the single chat flag, so
     * the two can be on or off independently.
     */
    public boolean isChatRun(){
        return chat_run != 0;
    }

    /**
     * Reads chat_run_single by the same rule; for example, 2 gives true.
     */
    public boolean isChatSingleRun(){
        return chat_run_single != 0;
    }

    public void setVideo_run(boolean video_run) {
        this.video_run = video_run;
    }

    public int getVideo_paytype() {
        return video_paytype;
    }

    public void setVideo_paytype(int video_paytype) {
        this.video_paytype = video_paytype;
    }

    public int getVideo_trylong() {
        return video_trylong;
    }

    public void setVideo_trylong(int video_trylong) {
        this.video_trylong = video_trylong;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object's
     * list; the result may be null.
     */
    public List<TimeRange> getChat_timelimit() {
        return chat_timelimit;
    }

    /**
     * Keeps the reference as passed, null included, without copying.
     */
    public void setChat_timelimit(List<TimeRange> chat_timelimit) {
        this.chat_timelimit = chat_timelimit;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * This is the raw value behind isTalkRun; setting 0 through setTalk_run is what makes
     * isTalkRun false.
     */
    public int getTalk_run() {
        return talk_run;
    }

    public void setTalk_run(int talk_run) {
        this.talk_run = talk_run;
    }

    public int getChat_run() {
        return chat_run;
    }

    public void setChat_run(int chat_run) {
        this.chat_run = chat_run;
    }

    public int getChat_run_single() {
        return chat_run_single;
    }

    public void setChat_run_single(int chat_run_single) {
        this.chat_run_single = chat_run_single;
    }

    public int getVideo_paymethod() {
        return video_paymethod;
    }

    public void setVideo_paymethod(int video_paymethod) {
        this.video_paymethod = video_paymethod;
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

    public int getSchool_air_run() {
        return school_air_run;
    }

    public void setSchool_air_run(int school_air_run) {
        this.school_air_run = school_air_run;
    }

    public int getSchool_day_observe_run() {
        return school_day_observe_run;
    }

    public void setSchool_day_observe_run(int school_day_observe_run) {
        this.school_day_observe_run = school_day_observe_run;
    }

    public int getSchool_habit_run() {
        return school_habit_run;
    }

    public void setSchool_habit_run(int school_habit_run) {
        this.school_habit_run = school_habit_run;
    }

    public int getSchool_comment_run() {
        return school_comment_run;
    }

    public void setSchool_comment_run(int school_comment_run) {
        this.school_comment_run = school_comment_run;
    }

    // Falls back to 60 when no positive span is set
    public int getVideoFlowSpan() {
        // Worked cases: a stored 0 returns 60, a stored -5 returns 60, and a stored 30 returns 30.
        return videoFlowSpan <= 0 ? 60 : videoFlowSpan;
    }

    public void setVideoFlowSpan(int videoFlowSpan) {
        // There is no range check here, so after setting -5 the field holds -5 while
        // getVideoFlowSpan reports 60.
        this.videoFlowSpan = videoFlowSpan;
    }
}
