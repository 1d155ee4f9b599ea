/*
 * Praise given to a talk post, kept as a mutable bean that can move both through Java
 * serialization and through Android parcels. Like TalkComment, it stores the account and the talk
 * both as objects and as ids, and its parcel read and write order must stay in step.
 */
package cn.talvozo.android.parent.entity.talk;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.account.BaseAccount;

import java.io.Serializable;

/**
 * 说说赞
 */

public class TalkPraise implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps serialized data readable after compatible changes to this
     * class. When serializing, a non-null account or talk must also be Serializable, or writing
     * fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1531265102352320599L;

    private String id;
    private long created;

    private BaseAccount account;
    private String accountId;

    private Talk talk;
    private String talkId;

    public TalkPraise() {
    }

    /**
     * Reads id, created, account, accountId, talk and talkId in the same order writeToParcel
     * writes them.
     */
    protected TalkPraise(Parcel in) {
        id = in.readString();
        created = in.readLong();
        account = in.readParcelable(BaseAccount.class.getClassLoader());
        accountId = in.readString();
        talk = in.readParcelable(Talk.class.getClassLoader());
        talkId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BaseAccount getAccount() {
        return account;
    }

    public void setAccount(BaseAccount account) {
        this.account = account;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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
        // Nested objects carry their class name in the parcel, and null is written as a marker
        // that reads back as null.
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.accountId);
        dest.writeParcelable(this.talk, flags);
        dest.writeString(this.talkId);
    }

    /**
     * Android finds this CREATOR by name when unparcelling a TalkPraise.
     */
    public static final Parcelable.Creator<TalkPraise> CREATOR = new Parcelable.Creator<TalkPraise>() {
        @Override
        public TalkPraise createFromParcel(Parcel source) {
            return new TalkPraise(source);
        }

        @Override
        public TalkPraise[] newArray(int size) {
            return new TalkPraise[size];
        }
    };

    @Override
    public String toString() {
        return "TalkPraise{" +
                "id='" + id + '\'' +
                ", created=" + created +
                ", account=" + account +
                ", accountId='" + accountId + '\'' +
                ", talk=" + talk +
                ", talkId='" + talkId + '\'' +
                '}';
    }
}
