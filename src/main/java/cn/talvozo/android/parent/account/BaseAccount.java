/*
 * Holds one account record from the server: a role code t, profile fields and the hxExist flag.
 * The role code drives isParent, isTeacher and getUrl. getDisplayName supplies the fallback label
 * that compareTo also sorts by. writeToParcel and the Parcel constructor must stay in step, field
 * by field, and CREATOR is how Android reaches that constructor.
 */
package cn.talvozo.android.parent.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * An account as the v1 server sends it (login, contacts, talks). t is "P" for a parent and "E" for
 * a school employee; getUrl() is the base of the role's own v1 calls.
 */
public class BaseAccount implements Comparable<BaseAccount>, Parcelable {

    /**
     * Shared prefix of both role paths that getUrl builds.
     */
    private static final String API_V1 = "https://api.schoolapp.example/v1/";

    private String id;
    private String t;
    private String name;
    private String nickname;
    private String phone;
    private String avatar;
    private String bgUrl;
    private int sex;
    private String province;
    private String city;
    private String area;
    private String address;
    private String signature;
    private boolean hxExist;

    public BaseAccount() {
    }

    public boolean isParent() {
        // TextUtils.equals is null-safe, so a missing role makes both isParent and isTeacher
        // return false.
        return TextUtils.equals(t, "P");
    }

    public boolean isTeacher() {
        return TextUtils.equals(t, "E");
    }

    public String getUrl() {
        // Anything other than "P", including "E", null or an unknown code, gets the teacher path.
        return API_V1 + (isParent() ? "parent/" : "teacher/");
    }

    /**
     * The nickname when there is one, else the name, else the phone.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        // An empty string counts like null here, so a nickname of "" falls through to name. If all
        // three are empty, phone is returned as is, which may be null.
        return !TextUtils.isEmpty(name) ? name : phone;
    }

    public String getId() {
        return id;
    }

    public String getT() {
        return t;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isHxExist() {
        return hxExist;
    }

    /**
     * Teachers ("E") before parents ("P"), then by display name, so each role sits together as
     * ClassContactsAdapter's sections need.
     */
    @Override
    public int compareTo(@NonNull BaseAccount another) {
        // String.valueOf turns a null role into the text "null". Lower-case letters come after
        // upper-case ones, so that sorts after both "E" and "P". "E" against "P" gives a negative
        // value, putting teachers first.
        int k = String.valueOf(t).compareTo(String.valueOf(another.t));
        if (k != 0) {
            return k;
        }
        // Names compare by UTF-16 code units, not by locale collation, and a null display name
        // also becomes "null".
        return String.valueOf(getDisplayName()).compareTo(String.valueOf(another.getDisplayName()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, so a new
        // field goes at the same position in both.
        dest.writeString(id);
        dest.writeString(t);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(bgUrl);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(signature);
        // The flag travels as a byte, and the reader treats any nonzero byte as true.
        dest.writeByte(hxExist ? (byte) 1 : (byte) 0);
    }

    protected BaseAccount(Parcel in) {
        id = in.readString();
        t = in.readString();
        name = in.readString();
        nickname = in.readString();
        phone = in.readString();
        avatar = in.readString();
        bgUrl = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        signature = in.readString();
        hxExist = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name when it unparcels a BaseAccount.
     */
    public static final Creator<BaseAccount> CREATOR = new Creator<BaseAccount>() {
        @Override
        public BaseAccount createFromParcel(Parcel source) {
            return new BaseAccount(source);
        }

        @Override
        public BaseAccount[] newArray(int size) {
            return new BaseAccount[size];
        }
    };
}
