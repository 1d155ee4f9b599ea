/*
 * Extends Student with a log record made of a card id, two photo strings, a direction code, a log
 * time and a signIn flag. It moves between Android components as a Parcelable: Student's fields
 * are written and read first, then this class's fields in a fixed order, and signIn stays in
 * memory only.
 */
package cn.talvozo.android.parent.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentLog extends Student {

    private String cardId;
    private String photo;
    private String photo2;
    private int direction;
    private long logTime;

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isSignIn() {
        return signIn;
    }

    /**
     * Not written to or read from the parcel, so an object rebuilt through CREATOR has false here.
     */
    private boolean signIn;

    public StudentLog() {

    }

    /**
     * The read order must mirror writeToParcel exactly: cardId, photo, direction, logTime, then
     * photo2 last; swapping any pair would shift every later value.
     */
    protected StudentLog(Parcel in) {
        super(in);
        cardId = in.readString();
        photo = in.readString();
        direction = in.readInt();
        logTime = in.readLong();
        photo2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cardId);
        dest.writeString(photo);
        dest.writeInt(direction);
        dest.writeLong(logTime);
        dest.writeString(photo2);
    }

    /**
     * Android looks up this public static field by name to rebuild single objects and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<StudentLog> CREATOR = new Parcelable.Creator<StudentLog>() {
        @Override
        public StudentLog createFromParcel(Parcel in) {
            return new StudentLog(in);
        }

        @Override
        public StudentLog[] newArray(int size) {
            return new StudentLog[size];
        }
    };

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }
}
