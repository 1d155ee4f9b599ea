/*
 * Holds the detail of one homework. It has the homework fields inherited from the list response,
 * plus the full text, the completion log and a per-class breakdown of who has and has not
 * finished. Each class entry carries counts and two student lists. The student types are
 * Parcelables, and the completed-student type extends the plain one, writing its own fields after
 * the parent's in the parcel. A separate Parcelable log type mirrors the completion log with
 * nullable times and formats the completion time for display.
 */
package cn.talvozo.android.parent.api.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeworkDetailResp extends BaseResp {
    private HomewordDetail data;

    public HomewordDetail getData() {
        return data;
    }

    public void setData(HomewordDetail data) {
        this.data = data;
    }

    /**
     * Inherits every homework field, getter and display helper from HomeworkListResp.HomeworkInfo,
     * so getCreatedStr and getInfoStr work here unchanged; it adds only the three fields below.
     */
    public static class HomewordDetail extends HomeworkListResp.HomeworkInfo {
        private String info;
        /**
         * log reuses HomeworkCmplDetailResp.HomeworkCmplLog, which is not Parcelable, not the
         * HomewordDetailLog type declared below.
         */
        private HomeworkCmplDetailResp.HomeworkCmplLog log;
        private List<ClsCmpl> cmplClasses;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public HomeworkCmplDetailResp.HomeworkCmplLog getLog() {
            return log;
        }

        public void setLog(HomeworkCmplDetailResp.HomeworkCmplLog log) {
            this.log = log;
        }

        public List<ClsCmpl> getCmplClasses() {
            return cmplClasses;
        }

        public void setCmplClasses(List<ClsCmpl> cmplClasses) {
            this.cmplClasses = cmplClasses;
        }
    }

    /**
     * Per-class completion figures. The three counts are kept as given, and no method here checks
     * that cmplCnt plus uncmplCnt equals totalCnt or that the list sizes match the counts.
     */
    public static class ClsCmpl {

        /**
         * 班级id
         */
        private String classId;

        /**
         * 班级名称
         */
        private String className;

        /**
         * 完成班级总人数
         */
        private int totalCnt;

        /**
         * 完成班级完成作业人数
         */
        private int cmplCnt;

        /**
         * 完成班级未完成作业人数
         */
        private int uncmplCnt;

        /**
         * 完成班级未完成作业人
         */
        private List<StuInfo> uncmplPerson;

        /**
         * 完成人
         */
        private List<StuInfoCmpl> cmplPerson;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public int getCmplCnt() {
            return cmplCnt;
        }

        public void setCmplCnt(int cmplCnt) {
            this.cmplCnt = cmplCnt;
        }

        public int getUncmplCnt() {
            return uncmplCnt;
        }

        public void setUncmplCnt(int uncmplCnt) {
            this.uncmplCnt = uncmplCnt;
        }

        public List<StuInfo> getUncmplPerson() {
            return uncmplPerson;
        }

        public void setUncmplPerson(List<StuInfo> uncmplPerson) {
            this.uncmplPerson = uncmplPerson;
        }

        public List<StuInfoCmpl> getCmplPerson() {
            return cmplPerson;
        }

        public void setCmplPerson(List<StuInfoCmpl> cmplPerson) {
            this.cmplPerson = cmplPerson;
        }
    }

    /**
     * The only constructor declared here takes a Parcel, so in this code an instance is made
     * through CREATOR or through the subclass.
     */
    public static class StuInfo implements Parcelable {
        /**
         * 人员姓名
         */
        private String name;

        /**
         * 人员头像
         */
        private String photo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // name is written before photo, and the Parcel constructor reads them in the same
            // order. StuInfoCmpl relies on these two strings coming first in its own parcel.
            dest.writeString(this.name);
            dest.writeString(this.photo);
        }

        protected StuInfo(Parcel in) {
            this.name = in.readString();
            this.photo = in.readString();
        }

        public static final Creator<StuInfo> CREATOR = new Creator<StuInfo>() {
            @Override
            public StuInfo createFromParcel(Parcel source) {
                return new StuInfo(source);
            }

            @Override
            public StuInfo[] newArray(int size) {
                return new StuInfo[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Adds the log id, completion time and reply flag to a student; in its parcel these three
     * follow the parent's two strings.
     */
    public static class StuInfoCmpl extends StuInfo implements Parcelable {

        /**
         * 完成id
         */
        private String logId;

        /**
         * 完成时间
         */
        private long create;

        /**
         * 教师是否已回复
         */
        private boolean teacherReply;

        protected StuInfoCmpl(Parcel in) {
            // super(in) must run first so the parent's name and photo are consumed before logId,
            // create and teacherReply are read, matching the order in writeToParcel below.
            super(in);
            this.logId = in.readString();
            this.create = in.readLong();
            this.teacherReply = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.logId);
            dest.writeLong(this.create);
            // The boolean is stored as one byte, 1 or 0, and the constructor treats any nonzero
            // byte as true.
            dest.writeByte(this.teacherReply ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This CREATOR hides the parent's field of the same name, so unparceling through
         * StuInfoCmpl.CREATOR yields the subclass with its extra fields.
         */
        public static final Creator<StuInfoCmpl> CREATOR = new Creator<StuInfoCmpl>() {
            @Override
            public StuInfoCmpl createFromParcel(Parcel source) {
                return new StuInfoCmpl(source);
            }

            @Override
            public StuInfoCmpl[] newArray(int size) {
                return new StuInfoCmpl[size];
            }
        };

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public long getCreate() {
            return create;
        }

        public void setCreate(long create) {
            this.create = create;
        }

        public boolean isTeacherReply() {
            return teacherReply;
        }

        public void setTeacherReply(boolean teacherReply) {
            this.teacherReply = teacherReply;
        }

        /**
         * Builds short month/day hour:minute text from create in the default time zone.
         * Calendar.MONTH counts from 0, hence the + 1. For month index 2, day 5 at 9:07 the result
         * is 03/05 09:07, because %02d pads each part to two digits.
         */
        public String getCreateStr() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(create);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int n = calendar.get(Calendar.MINUTE);
            return String.format(Locale.CHINESE,
                    "%02d/%02d %02d:%02d", m, d, h, n);
        }
    }

    /**
     * Parcelable twin of HomeworkCmplDetailResp.HomeworkCmplLog, with public fields and boxed Long
     * times so that a time can be absent rather than 0.
     */
    public static class HomewordDetailLog implements Parcelable {
        /**
         * 完成id
         */
        public String cmplId;

        /**
         * 完成人
         */
        public String nickName;

        /**
         * 完成人图像
         */
        public String avatar;

        /**
         * 完成时间
         */
        public Long cmplTime;

        /**
         * 完成说明
         */
        public String cmplInfo;

        /**
         * 完成说明关联图片
         */
        public String cmplPics;

        /**
         * 完成说明关联语音
         */
        public String cmplVoice;

        /**
         * 教师是否已回复
         */
        public boolean teacherReply;

        /**
         * 教师回复内容
         */
        public String teacherReplyInfo;

        /**
         * 教师回复图片
         */
        public String teacherReplyPics;

        /**
         * 教师回复语音
         */
        public String teacherReplyVoice;

        /**
         * 教师回复时间
         */
        public Long teacherReplyTime;

        public String getCreatedStr() {
            // An absent cmplTime gives the fixed placeholder text instead of a formatted instant;
            // otherwise the pattern matches the other getCreatedStr helpers.
            if (cmplTime == null)
                return "未知";

            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
                    .format(new Date(cmplTime));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cmplId);
            dest.writeString(this.nickName);
            dest.writeString(this.avatar);
            // A nullable Long is written as a presence byte: 0 alone for null, or 1 followed by
            // the long. This lets the reader tell null apart from every real value, including 0.
            if (this.cmplTime == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.cmplTime);
            }
            dest.writeString(this.cmplInfo);
            dest.writeString(this.cmplPics);
            dest.writeString(this.cmplVoice);
            // teacherReply goes out as the byte 1 or 0 and is read back as true for any nonzero
            // byte.
            dest.writeByte(this.teacherReply ? (byte) 1 : (byte) 0);
            dest.writeString(this.teacherReplyInfo);
            dest.writeString(this.teacherReplyPics);
            dest.writeString(this.teacherReplyVoice);
            // teacherReplyTime uses the same presence-byte layout as cmplTime.
            if (this.teacherReplyTime == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.teacherReplyTime);
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Each presence byte must be
         * consumed before deciding whether a long follows, or every later field would shift.
         */
        protected HomewordDetailLog(Parcel in) {
            this.cmplId = in.readString();
            this.nickName = in.readString();
            this.avatar = in.readString();
            if (in.readByte() == 0) {
                this.cmplTime = null;
            } else {
                this.cmplTime = in.readLong();
            }
            this.cmplInfo = in.readString();
            this.cmplPics = in.readString();
            this.cmplVoice = in.readString();
            this.teacherReply = in.readByte() != 0;
            this.teacherReplyInfo = in.readString();
            this.teacherReplyPics = in.readString();
            this.teacherReplyVoice = in.readString();
            if (in.readByte() == 0) {
                this.teacherReplyTime = null;
            } else {
                this.teacherReplyTime = in.readLong();
            }
        }

        public static final Creator<HomewordDetailLog> CREATOR = new Creator<HomewordDetailLog>() {
            @Override
            public HomewordDetailLog createFromParcel(Parcel source) {
                return new HomewordDetailLog(source);
            }

            @Override
            public HomewordDetailLog[] newArray(int size) {
                return new HomewordDetailLog[size];
            }
        };
    }
}
