/*
 * Holds one comment's text, its creation time as a ready string, the owner's avatar and nickname,
 * and a praise count.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A comment on a discover content.
 */
public class DiscoverComment {
    private String id;
    private String info;
    private String createdStr;
    private String ownerAvatar;
    private String ownerNickname;
    private int praiseCnt;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    /**
     * praiseCnt is the only field with a setter, so the count can be updated in place without
     * building a new comment.
     */
    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }
}
