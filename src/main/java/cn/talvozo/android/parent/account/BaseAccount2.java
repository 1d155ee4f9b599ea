/*
 * Wraps a BaseAccount with a group index and group name, orders wrappers by group index alone, and
 * can be passed through a Parcel. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them: account, then index, then name.
 */
package cn.talvozo.android.parent.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class BaseAccount2 implements Comparable<BaseAccount2>, Parcelable {

    private BaseAccount account;
    private int groupIndex;
    private String groupName;

    public BaseAccount2() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAccount(BaseAccount account) {
        this.account = account;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public BaseAccount getAccount() {
        return account;
    }

    @Override
    public int compareTo(@NonNull BaseAccount2 another) {
        // Ascending by groupIndex, e.g. 2 against 5 gives -1; equal indexes give 0 whatever the
        // accounts or names.
        return groupIndex > another.groupIndex ? 1 : (groupIndex < another.groupIndex ? -1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.account, flags);
        dest.writeInt(this.groupIndex);
        dest.writeString(this.groupName);
    }

    protected BaseAccount2(Parcel in) {
        // The class loader of BaseAccount is passed so the nested Parcelable can be rebuilt; the
        // read order matches writeToParcel exactly.
        this.account = in.readParcelable(BaseAccount.class.getClassLoader());
        this.groupIndex = in.readInt();
        this.groupName = in.readString();
    }

    /**
     * The Parcelable contract requires this creator to rebuild single instances and arrays.
     */
    public static final Creator<BaseAccount2> CREATOR = new Creator<BaseAccount2>() {
        @Override
        public BaseAccount2 createFromParcel(Parcel source) {
            return new BaseAccount2(source);
        }

        @Override
        public BaseAccount2[] newArray(int size) {
            return new BaseAccount2[size];
        }
    };
}
