/*
 * Holds the id, nickname and avatar of one hidden person; all three are read-only from outside.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A person whose talks are hidden.
 */
public class ShieldPeople {
    private String id;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
