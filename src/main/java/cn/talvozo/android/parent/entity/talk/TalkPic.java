/*
 * Parcels the path of one post picture; Talk rebuilds its picture list through this CREATOR, so
 * writeToParcel and the Parcel constructor must keep the same single string.
 */
package cn.talvozo.android.parent.entity.talk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a talk.
 */
public class TalkPic implements Parcelable {
    private String path;

    public TalkPic() {
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    /**
     * Reads the one string writeToParcel wrote; a null path comes back as null.
     */
    protected TalkPic(Parcel in) {
        path = in.readString();
    }

    public static final Creator<TalkPic> CREATOR = new Creator<TalkPic>() {
        @Override
        public TalkPic createFromParcel(Parcel source) {
            return new TalkPic(source);
        }

        @Override
        public TalkPic[] newArray(int size) {
            return new TalkPic[size];
        }
    };
}
