/*
 * Holds one linked account's rid, user name, school name and avatar; all four are read through
 * getters and none can be set from outside.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * An account linked to the logged-in one.
 */
public class LinkAccount {
    private String rid;
    private String userName;
    private String schoolName;
    private String avatar;

    public String getRid() {
        return rid;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAvatar() {
        return avatar;
    }
}
