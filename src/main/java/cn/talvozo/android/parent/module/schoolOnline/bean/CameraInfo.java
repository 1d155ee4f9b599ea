/*
 * Declares a camera record that can be passed between Android components as a Parcelable. CREATOR
 * rebuilds it through the Parcel constructor, which reads the fields in exactly the order
 * writeToParcel writes them.
 */
package cn.talvozo.android.parent.module.schoolOnline.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talvozo.android.parent.entity.TimeLimit;

import java.util.ArrayList;

public class CameraInfo implements Parcelable {

	public String id;

	public String t;

	public String name;

	public String no;

	public ArrayList<TimeLimit> limit;

	public int state;

	public String pic;

	public int bind;

	public long bindTime;

	public long created;

	public long lastUpdate;

	public String schoolId;

	public String classId;

	public String deviceId;

	public String info;

	public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
		@Override
		public CameraInfo createFromParcel(Parcel in) {
			return new CameraInfo(in);
		}

		@Override
		public CameraInfo[] newArray(int size) {
			return new CameraInfo[size];
		}
	};

	/**
	 * Reads must keep the same sequence and types as writeToParcel, because a Parcel carries no
	 * field names. A new field must be added at the same position in both methods, or every later
	 * field reads shifted data.
	 */
	protected CameraInfo(Parcel in) {
		id = in.readString();
		t = in.readString();
		name = in.readString();
		no = in.readString();
		// Rebuilds the TimeLimit list with that type's own CREATOR. It pairs with writeTypedList,
		// which also records a null list, so a null list reads back as null.
		limit = in.createTypedArrayList(TimeLimit.CREATOR);
		state = in.readInt();
		pic = in.readString();
		bind = in.readInt();
		bindTime = in.readLong();
		created = in.readLong();
		lastUpdate = in.readLong();
		schoolId = in.readString();
		classId = in.readString();
		deviceId = in.readString();
		info = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(t);
		dest.writeString(name);
		dest.writeString(no);
		dest.writeTypedList(limit);
		dest.writeInt(state);
		dest.writeString(pic);
		dest.writeInt(bind);
		dest.writeLong(bindTime);
		dest.writeLong(created);
		dest.writeLong(lastUpdate);
		dest.writeString(schoolId);
		dest.writeString(classId);
		dest.writeString(deviceId);
		dest.writeString(info);
	}
}
