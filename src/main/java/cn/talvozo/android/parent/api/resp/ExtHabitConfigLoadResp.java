/*
 * Response type whose Data holds a school's habit scoring configuration. It covers initial points,
 * point ranges and deltas for each performance level, and the zero-point sync settings noted
 * inline.
 */
package cn.talvozo.android.parent.api.resp;

public class ExtHabitConfigLoadResp extends BaseResp {
    public static class Data {
        public int normalPointMax;
        public int zeroDay; // 零分同步日
        public String zeroDstr; // 日期
        public long created;
        public int initPoint; // 初始积分
        public boolean zeroOpen; // 是否异常零分同步
        public String id;
        public int goodPointMin; // 表现良好半科分数
        public int badPoint; // 表现较差一科减分数
        public int normalPointMin; // 表现一般半科分数
        public int goodPointMax; // 表现良好一科加分数
        public String schoolId;
        public int bestPoint; // 表现优秀一科加分数
    }

    public Data data;
}
