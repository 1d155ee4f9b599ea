/*
 * Carries one class-circle post between screens as a Parcelable: writeToParcel flattens its
 * scalars, its owner and its three lists, and the Parcel constructor, reached through CREATOR,
 * rebuilds them in the same order. The pictures, praises and comments are rebuilt by their own
 * CREATORs, so each of those types must parcel its own fields consistently.
 */
package cn.talvozo.android.parent.entity.talk;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.account.BaseAccount;

import java.util.List;

/**
 * A talk of the class circle (v1): its text, pictures, category (Constant.CATEGORY_*), owner,
 * praises and comments; url is its share page.
 */
public class Talk implements Parcelable {
    private String id;
    private int category;
    private String info;
    private String url;
    private long created;
    private BaseAccount owner;
    private List<TalkPic> pics;
    /**
     * The counts are kept apart from the praises and comments lists, so they can differ from the
     * lists' sizes.
     */
    private int praiseCnt;
    private int commentCnt;
    private List<TalkPraise> praises;
    private List<TalkComment> comments;

    public Talk() {
    }

    public String getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public long getCreated() {
        return created;
    }

    public BaseAccount getOwner() {
        return owner;
    }

    public List<TalkPic> getPics() {
        return pics;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public List<TalkPraise> getPraises() {
        return praises;
    }

    public List<TalkComment> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(category);
        dest.writeString(info);
        dest.writeString(url);
        dest.writeLong(created);
        // writeParcelable stores the owner's class name with it, so the reader can rebuild
        // whichever BaseAccount subtype was written.
        dest.writeParcelable(owner, flags);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(pics);
        dest.writeInt(praiseCnt);
        dest.writeInt(commentCnt);
        dest.writeTypedList(praises);
        dest.writeTypedList(comments);
    }

    /**
     * Each read must mirror the matching write in writeToParcel, in type and in order.
     */
    protected Talk(Parcel in) {
        id = in.readString();
        category = in.readInt();
        info = in.readString();
        url = in.readString();
        created = in.readLong();
        // BaseAccount's class loader is passed so the stored owner class can be found; a null
        // owner comes back as null.
        owner = in.readParcelable(BaseAccount.class.getClassLoader());
        pics = in.createTypedArrayList(TalkPic.CREATOR);
        praiseCnt = in.readInt();
        commentCnt = in.readInt();
        praises = in.createTypedArrayList(TalkPraise.CREATOR);
        comments = in.createTypedArrayList(TalkComment.CREATOR);
    }

    public static final Creator<Talk> CREATOR = new Creator<Talk>() {
        @Override
        public Talk createFromParcel(Parcel source) {
            return new Talk(source);
        }

        @Override
        public Talk[] newArray(int size) {
            return new Talk[size];
        }
    };
}
