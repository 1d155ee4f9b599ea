/*
 * Response type for a student's habit log. D carries the Stu summary and a list of Log entries.
 * Each Log records a teacher's entry on logDate with its type, pictures and the individual LogItem
 * point changes.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtHabitStudentListLogResp extends BaseResp {
    public static final class LogItem {
        public String id;
        public int point;
        public String name;
    }

    public static final class Log {
        public List<LogItem> items;
        public String studentId;
        public String teacherId;
        /**
         * A single string; the sample packs several picture values into it, separated by commas.
         */
        public String pics;
        public String typeId;
        /**
         * A long number in the sample, unlike the six-digit string month keys in
         * ExtHabitStudentDetailResp.
         */
        public long logDate;
        public String teacherPhoto;
        public String teacherName;
        public String typeName;
        public String id;
    }

    /**
     * Same fields as ExtHabitStudentDetailResp.Stu, but a distinct class, so values of one cannot
     * be assigned to the other.
     */
    public static final class Stu {
        public String studentId;
        public String photo;
        public int rank;
        public String className;
        public int point;
        public String classId;
        public String name;
    }

    public static final class D {
        public List<Log> list;
        public Stu student;
    }

    public D data;

//    {
//        "student": {"studentId":"12312312312312", "photo":"xxxxxxx", "rank": 2, "point":0,"name":"jack","className":"jack","classId":"ddddddddd"},
//        "list": [
//    {
//        "items":[{"id":"xxxxxxxxx", "name": "xxxx", "point": 5}],
//        "pics": "xxxxxxxxx,xxxxxxxxx,xxxxxxxxx", "logDate":12312312313,
//        "studentId":"12312312312312", "teacherId":"1", "teacherName":"teacher",
//        "teacherPhoto":"xxxxxxxxx", "typeId":"xxxxxxxxx",
//        "typeName":"xxxxx",
//        "id":"log_1"
//    }
//        ]
//    }
}
