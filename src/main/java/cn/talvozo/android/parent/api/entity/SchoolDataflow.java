/*
 * Represents one entry in a mixed feed of school messages, whose kind is the int t, with codes 0
 * to 14. Each kind's payload is kept as a raw Gson JsonObject in its own field, so parsing happens
 * in the code that reads the entry. getItemType returns t, which lets a multi-type list adapter
 * from the chad library choose a layout per entry. Nothing here checks which payload field is
 * filled for a given t.
 */
package cn.talvozo.android.parent.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;

/**
 * 签到，谈话,食谱,通知,动态,系统消息,请假,校车,报名，调查，反馈，缴费，自定义，教师点评
 */
public class SchoolDataflow implements MultiItemEntity {

    //消息数据分类
    public static final int T_QIANDAO = 0;
    public static final int T_NOTICE = 1;
    public static final int T_TALK = 2;
    public static final int T_FOOD = 3;
    public static final int T_DYNAMIC = 4;
    public static final int T_SYSMSG = 5;
    public static final int T_QINGJIA = 6;
    public static final int T_XIAOCHE = 7;
    public static final int T_BAOMING = 8;
    public static final int T_DIAOCHA = 9;
    public static final int T_FANKUI = 10;
    public static final int T_COMMON = 11;
    public static final int T_TEACHER_COMMENT = 12;
    public static final int T_ZUOYE = 13;
    public static final int T_JIAOFEI = 14;

    private String id;//id
    private long created;//时间
    /**
     * This value drives both the is-methods and getItemType, so changing t changes how an entry is
     * classified and which view type it gets.
     */
    private int t;//类型
    private String remark;//类型描述

    //签到数据
    private JsonObject cardlog;
    //家园活动
    private JsonObject notice;
    //谈话通知
    private JsonObject talk;
    //系统消息
    private JsonObject sysmsg;
    //资讯数据
    private JsonObject news;
    //食谱数据
    private JsonObject cook;
    //请假数据
    private JsonObject leavelog;
    //校车数据
    private JsonObject buslog;
    //自定义数据
    private JsonObject commonlog;
    //老师点评
    private JsonObject worklog;

    /**
     * Only its getter and setter touch this field, and no method here links it to T_JIAOFEI or to
     * any other code.
     */
    private JsonObject paylog;

    /**
     * typeName and typeLogo are stored with the entry separately from remark, and nothing here
     * derives them from t.
     */
    private String typeName;
    private String typeLogo;


    /**
     * Only five kinds have an is-method. For the other kinds, compare getT() with the T_
     * constants.
     */
    public boolean isTalk() {
        return t == T_TALK;
    }

    public boolean isQiandao() {
        return t == T_QIANDAO;
    }

    public boolean isXiaoche() {
        return t == T_XIAOCHE;
    }

    public boolean isQingJia() {
        return t == T_QINGJIA;
    }

    public boolean isZuoYe() {
        return t == T_ZUOYE;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public SchoolDataflow() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public JsonObject getNews() {
        return news;
    }

    public void setNews(JsonObject news) {
        this.news = news;
    }

    public JsonObject getCook() {
        return cook;
    }

    public void setCook(JsonObject cook) {
        this.cook = cook;
    }

    public JsonObject getCardlog() {
        return cardlog;
    }

    public void setCardlog(JsonObject cardlog) {
        this.cardlog = cardlog;
    }

    public JsonObject getNotice() {
        return notice;
    }

    public void setNotice(JsonObject notice) {
        this.notice = notice;
    }

    public JsonObject getTalk() {
        return talk;
    }

    public void setTalk(JsonObject talk) {
        this.talk = talk;
    }

    public JsonObject getSysmsg() {
        return sysmsg;
    }

    public void setSysmsg(JsonObject sysmsg) {
        this.sysmsg = sysmsg;
    }

    public JsonObject getLeavelog() {
        return leavelog;
    }

    public void setLeavelog(JsonObject leavelog) {
        this.leavelog = leavelog;
    }

    public JsonObject getBuslog() {
        return buslog;
    }

    public void setBuslog(JsonObject buslog) {
        this.buslog = buslog;
    }

    public JsonObject getCommonlog() {
        return commonlog;
    }

    public void setCommonlog(JsonObject commonlog) {
        this.commonlog = commonlog;
    }

    public JsonObject getWorklog() {
        return worklog;
    }

    public void setWorklog(JsonObject worklog) {
        this.worklog = worklog;
    }

    public JsonObject getPaylog() {
        return paylog;
    }

    public void setPaylog(JsonObject paylog) {
        this.paylog = paylog;
    }

    public String getTypeLogo() {
        return typeLogo;
    }

    public void setTypeLogo(String typeLogo) {
        this.typeLogo = typeLogo;
    }

    @Override
    public int getItemType() {
        return t;
    }
}
