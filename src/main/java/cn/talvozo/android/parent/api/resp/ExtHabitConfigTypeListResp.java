/*
 * Response type listing habit categories. Each TypeItem has an id, a name and TypeItemSub
 * children, each with a score and the sign marker t.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtHabitConfigTypeListResp extends BaseResp {
    public static class TypeItemSub {
        public String id;
        public String name;
        public int t; // type 正负分
        public int score;
    }

    public static class TypeItem {
        public String id;
        public String name;
        public List<TypeItemSub> list;
    }

    public List<TypeItem> data;
}
