/*
 * Comment on a talk post, carried between components as a Parcelable and otherwise a plain mutable
 * bean. Each related party is kept twice, as an object and as an id. writeToParcel and the Parcel
 * constructor must visit the fields in exactly the same order, since a parcel stores no field
 * names.
 */
package cn.talvozo.android.parent.entity.talk;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.account.BaseAccount;

/**
 * 说说评论
 */

public class TalkComment implements Parcelable {
    private String id;
    private long created;
    private String info;
    private String ip;

    private BaseAccount commentAccount;
    private String accountId;

    private BaseAccount talkAccount;
    private String talkAccountId;

    /**
     * The comment being replied to is itself a TalkComment, so writing a reply also writes its
     * parent, and that parent's parent, down the chain.
     */
    private TalkComment parent;
    private String parentId;

    private Talk talk;
    private String talkId;

    public TalkComment() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, created, info, ip, then each object
     * followed by its id. Reordering either side shifts every later value.
     */
    protected TalkComment(Parcel in) {
        id = in.readString();
        created = in.readLong();
        info = in.readString();
        ip = in.readString();
        // Each nested object is read with its class's loader so the Parcel can find the class
        // named in the data, and a null written on the other side comes back as null.
        commentAccount = in.readParcelable(BaseAccount.class.getClassLoader());
        accountId = in.readString();
        talkAccount = in.readParcelable(BaseAccount.class.getClassLoader());
        talkAccountId = in.readString();
        parent = in.readParcelable(TalkComment.class.getClassLoader());
        parentId = in.readString();
        talk = in.readParcelable(Talk.class.getClassLoader());
        talkId = in.readString();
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public BaseAccount getCommentAccount() {
        return commentAccount;
    }

    public void setCommentAccount(BaseAccount commentAccount) {
        this.commentAccount = commentAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public BaseAccount getTalkAccount() {
        return talkAccount;
    }

    public void setTalkAccount(BaseAccount talkAccount) {
        this.talkAccount = talkAccount;
    }

    public String getTalkAccountId() {
        return talkAccountId;
    }

    public void setTalkAccountId(String talkAccountId) {
        this.talkAccountId = talkAccountId;
    }

    public TalkComment getParent() {
        return parent;
    }

    public void setParent(TalkComment parent) {
        this.parent = parent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.created);
        dest.writeString(this.info);
        dest.writeString(this.ip);
        // writeParcelable records the runtime class name before the object's own fields, which
        // lets readParcelable pick the matching CREATOR.
        dest.writeParcelable(this.commentAccount, flags);
        dest.writeString(this.accountId);
        dest.writeParcelable(this.talkAccount, flags);
        dest.writeString(this.talkAccountId);
        // Recurses into the parent comment, so the parcel size grows with the depth of the reply
        // chain.
        dest.writeParcelable(this.parent, flags);
        dest.writeString(this.parentId);
        dest.writeParcelable(this.talk, flags);
        dest.writeString(this.talkId);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a TalkComment from a parcel,
     * including the nested parent comments read above.
     */
    public static final Parcelable.Creator<TalkComment> CREATOR = new Parcelable.Creator<TalkComment>() {
        @Override
        public TalkComment createFromParcel(Parcel source) {
            return new TalkComment(source);
        }

        @Override
        public TalkComment[] newArray(int size) {
            return new TalkComment[size];
        }
    };

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the whole parent chain and the talk
        // appear in the output.
        return "TalkComment{" +
                "id=" + id +
                ", created=" + created +
                ", info='" + info + '\'' +
                ", ip='" + ip + '\'' +
                ", commentAccount=" + commentAccount +
                ", accountId='" + accountId + '\'' +
                ", talkAccount=" + talkAccount +
                ", talkAccountId='" + talkAccountId + '\'' +
                ", parent=" + parent +
                ", parentId='" + parentId + '\'' +
                ", talk=" + talk +
                ", talkId='" + talkId + '\'' +
                '}';
    }
}
