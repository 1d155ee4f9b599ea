package cn.talvozo.android.parent.api.entity;

/**
 * A comment on a talk; parent is the comment it answers, if any.
 */
public class TalkComment {
    private String id;
    private String info;
    private Account commentAccount;
    private Account talkAccount;
    private TalkComment parent;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public Account getCommentAccount() {
        return commentAccount;
    }

    public Account getTalkAccount() {
        return talkAccount;
    }

    public TalkComment getParent() {
        return parent;
    }
}
