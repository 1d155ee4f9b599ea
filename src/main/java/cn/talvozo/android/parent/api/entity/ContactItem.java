package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the receiver lists (a person, a class or a group): id and name. Two items are equal
 * when their ids are; items travel between screens as Parcelables.
 */
public class ContactItem implements Parcelable {
    private String id;
    private String name;

    public ContactItem() {
    }

    public ContactItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected ContactItem(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ContactItem)) return false;
        String otherId = ((ContactItem) obj).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new ContactItem(in);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };
}
