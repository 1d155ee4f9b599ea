/*
 * Holds one child's profile and carries it between screens as a Parcelable: writeToParcel flattens
 * the nine fields and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Every field but id has a setter, and the parcel constructor is the only code shown that
 * sets id.
 */
package cn.talvozo.android.parent.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child of the logged-in parent; relation is the parent's relation to the child.
 */
public class Child implements Parcelable {
    private String id;
    private String nickname;
    private String avatar;
    private int sex;
    private String birth;
    /**
     * length and weight are kept as text, so they are passed on as given, with no units or parsing
     * here.
     */
    private String length;
    private String weight;
    private String interest;
    private String relation;

    public Child() {
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match Child(Parcel) field for field: eight strings with the int sex in
        // fourth place. A new field has to go in at the same position in both methods, or every
        // later value is read into the wrong field.
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(birth);
        dest.writeString(length);
        dest.writeString(weight);
        dest.writeString(interest);
        dest.writeString(relation);
    }

    /**
     * Protected, so outside code gets instances from a Parcel only through CREATOR.
     */
    protected Child(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        birth = in.readString();
        length = in.readString();
        weight = in.readString();
        interest = in.readString();
        relation = in.readString();
    }

    /**
     * Android uses this to rebuild Child objects and arrays, e.g. from Intent extras or Bundles.
     */
    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
