/*
 * Response type for one student's habit record. D combines the Stu summary with per-month point
 * aggregates and per-type point totals, in the shape shown in the trailing sample. Every field is
 * public and set directly, and nothing here derives one value from another.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtHabitStudentDetailResp extends BaseResp {
    public static final class TypePoint {
        public String id;
        public int point;
        public String name;
    }

    public static final class Stu {
        public String studentId;
        public String photo;
        public int rank;
        public String className;
        public int point;
        public String classId;
        public String name;
    }

    public static final class MonthPoint {
        /**
         * Month key kept as a string, six digits in the sample, such as "201810". pointTotal,
         * pointSub and pointAdd are stored as sent, not recomputed from each other.
         */
        public String date;
        public int pointTotal;
        public int pointSub;
        public int pointAdd;
    }

    public static final class D {
        public Stu student;
        public List<MonthPoint> monthPoints;
        public List<TypePoint> typePoints;
    }

    public D data;

//    针对这个数量需要做类型区分统计，考虑日期筛选场景，最近一个月和最近一年需要有按月归集统计数据。
//    {
//        "student": {"studentId":"12312312312312", "photo":"xxxxxxx", "rank": 2, "point":0,"name":"jack","className":"jack","classId":"ddddddddd"},
//        "monthPoints": [
//        {"date": "201810","pointTotal":0,"pointSub":0,"pointAdd":0},
//        {"date": "201812","pointTotal":0,"pointSub":0,"pointAdd":0}
//        ],
//        "typePoints": [
//        {"id": "xxxxxxxxx", "name": "迟到","point":15},
//        {"id": "xxxxxxxxx", "name": "奖励","point":15}
//        ]
//    }
}
