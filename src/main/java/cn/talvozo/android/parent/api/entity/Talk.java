/*
 * Holds one class-circle post: its owner as both an id and an Account, text, links, a voice clip,
 * media, counters and lists of pictures, media, praises and comments. The owner, shield flag,
 * praise count and comment count have setters and can be changed in place. Each list getter
 * returns the talk's own list, so a caller that changes it changes the talk.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * A talk (post) of the class circle.
 */
public class Talk {
    private String id;
    /**
     * ownerId and owner are kept separately; setOwner replaces only the Account, so the two can
     * disagree.
     */
    private String ownerId;
    private Account owner;
    private String info;
    private String url;
    private String shareUrl;
    private String voice;
    private int duration;
    private int media;
    private long created;
    private boolean shield;
    /**
     * The counts are separate from the praises and comments lists: setting a count leaves the
     * lists alone, and changing a list does not update its count.
     */
    private int praiseCnt;
    private int commentCnt;
    private List<TalkPic> pics;
    private List<Media> medias;
    private List<TalkPraise> praises;
    private List<TalkComment> comments;

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Account getOwner() {
        return owner;
    }

    public void setOwner(Account owner) {
        this.owner = owner;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVoice() {
        return voice;
    }

    public int getDuration() {
        return duration;
    }

    public int getMedia() {
        return media;
    }

    public long getCreated() {
        return created;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public List<TalkPic> getPics() {
        return pics;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<TalkPraise> getPraises() {
        return praises;
    }

    public List<TalkComment> getComments() {
        return comments;
    }
}
