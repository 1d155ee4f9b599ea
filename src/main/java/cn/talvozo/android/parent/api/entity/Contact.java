/*
 * Extends ContactItem with an avatar and keeps the parcel layout in step: the parent's id and name
 * come first, then the avatar.
 */
package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person of the contacts (a student or a teacher): a ContactItem with an avatar.
 */
public class Contact extends ContactItem {
    private String avatar;

    public Contact() {
    }

    protected Contact(Parcel in) {
        // super(in) must read id and name before the avatar, matching the write order in
        // writeToParcel; swapping them would read the name as the avatar.
        super(in);
        avatar = in.readString();
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
    }

    /**
     * This CREATOR builds a Contact rather than a ContactItem, so an unparcelled entry keeps its
     * avatar.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
