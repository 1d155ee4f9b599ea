/*
 * Response type for one student's comments. Data holds a Student summary and a list of Comment
 * entries. Comment is Parcelable and can also be built directly from id, studentId, info, pics and
 * teacherName. These are the same five fields it writes to and reads from a Parcel.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtCommentStudentDetailResp extends BaseResp {
    public static class Data {
        public Student student;
        public List<Comment> list;
    }

    public static class Student {
        public String studentId;
        public int total;
        public String className;
        public String name;
        public String photo;
    }

    public static class Comment implements Parcelable {

        public String id;
        public String teacherId;
        public long created;
        public String info;
        public String teacherPhoto;
        public String teacherName;
        public String pics;

        /**
         * Ties the comment to its student; unlike teacherId, created and teacherPhoto above, it
         * travels through the Parcel.
         */
        public String studentId;

        /**
         * Builds an empty Comment for filling field by field.
         */
        public Comment() {
        }

        public Comment(String id, String studentId, String info, String pics, String teacherName) {
            this.id = id;
            this.studentId = studentId;
            this.info = info;
            this.pics = pics;
            this.teacherName = teacherName;
        }

        protected Comment(Parcel in) {
            // Reads the five strings in exactly writeToParcel's order. teacherId, created and
            // teacherPhoto are not parcelled, so after a round trip they read null, 0 and null.
            id = in.readString();
            studentId = in.readString();
            info = in.readString();
            pics = in.readString();
            teacherName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(studentId);
            dest.writeString(info);
            dest.writeString(pics);
            dest.writeString(teacherName);
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    public Data data;
}
