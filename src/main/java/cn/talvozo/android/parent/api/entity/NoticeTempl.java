/*
 * Holds a template's name and text and carries it through a Parcel: writeToParcel writes name then
 * info, and the Parcel constructor reads them back in that same order.
 */
package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice template: title and text. Parcelable, since a group's templates go to its page in a
 * Bundle.
 */
public class NoticeTempl implements Parcelable {
    private String name;
    private String info;

    public NoticeTempl() {
    }

    protected NoticeTempl(Parcel in) {
        // Reads must follow the write order of writeToParcel; reversing them would swap the title
        // and the text.
        name = in.readString();
        info = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(info);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild single templates
     * and arrays of them.
     */
    public static final Creator<NoticeTempl> CREATOR = new Creator<NoticeTempl>() {
        @Override
        public NoticeTempl createFromParcel(Parcel in) {
            return new NoticeTempl(in);
        }

        @Override
        public NoticeTempl[] newArray(int size) {
            return new NoticeTempl[size];
        }
    };
}
