/*
 * Wraps the newest-version answer of the v1 call. Its nested Version adds Parcelable to
 * VersionInfo so the whole description can ride in a broadcast Intent extra. writeToParcel writes
 * the label, number, info and download link strings and then the version_force int, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.api.entity.VersionInfo;

/**
 * Newest app version of the v1 version/info call.
 */
public class RespVersion extends RespBase {
    public Version version;

    /**
     * The update description; it travels in the ACTION_NEW_VERSION broadcast, hence Parcelable.
     */
    public static class Version extends VersionInfo implements Parcelable {

        public Version() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; swapping two readString calls would
         * silently swap those fields, and moving readInt would misalign the parcel.
         */
        protected Version(Parcel in) {
            setVersion_label(in.readString());
            setVersion_no(in.readString());
            setVersion_info(in.readString());
            setVersion_download(in.readString());
            setVersion_force(in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getVersion_label());
            dest.writeString(getVersion_no());
            dest.writeString(getVersion_info());
            dest.writeString(getVersion_download());
            dest.writeInt(getVersion_force());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Version> CREATOR = new Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel source) {
                return new Version(source);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }
}
