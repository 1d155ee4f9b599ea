package cn.talvozo.android.parent.api.entity;

/**
 * A person of a notice's read lists.
 */
public class Person {
    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
