/*
 * Stores one push message as a Realm model object keyed by uuid, with a numeric type, a title,
 * text fields, a link, the student it concerns and a read flag. Type codes 1 to 4 cover class,
 * school, news and sign-in pushes, with 98 and 99 set apart. Nothing here checks that type holds
 * one of these codes.
 */
package cn.talvozo.android.parent.api.entity;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

/**
 * PushNotice
 */
public class PushNotice implements RealmModel {

    //班级消息（班级通知、相册、班级撑天预览）
    //学校消息（学校最新通知、通告）
    //新闻消息
    //签到
    public static final int PUSH_CLASS = 1;
    public static final int PUSH_SCHOOL = 2;
    public static final int PUSH_NEWS = 3;
    public static final int PUSH_SIGNIN = 4;
    public static final int PUSH_SCHOOL_NEW = 98;
    public static final int PUSH_SYS = 99;

    private String objid;
    /**
     * This is the Realm primary key, so uuid, not objid, identifies the stored row. Two pushes
     * with the same objid can exist under different uuids.
     */
    @PrimaryKey
    private String uuid;
    private int type;
    private String title;
    private String typename;
    private String created;
    private String info;
    private String url;
    private String studentId;
    private boolean readed;

    public PushNotice() {
        // A new notice starts as read. Code that stores an unread push must call setReaded(false)
        // after construction.
        this.readed = true;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
