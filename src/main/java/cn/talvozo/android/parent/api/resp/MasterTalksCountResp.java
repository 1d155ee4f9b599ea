/*
 * Holds a CountData summary and three CountDataItem lists, named for parents, teachers and
 * classes, inside a nested Data object that has no accessors of its own. The outer class reads
 * Data's private fields directly through its four getters.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.CountData;
import cn.talvozo.android.parent.api.entity.CountDataItem;

import java.util.List;

public class MasterTalksCountResp extends BaseResp {
    private Data data;

    /**
     * Every getter dereferences data without a check, so data must be non-null before any of them
     * is called.
     */
    public CountData getCountData() {
        return data.countData;
    }

    public List<CountDataItem> getParentDatas() {
        return data.parentDatas;
    }

    public List<CountDataItem> getTeacherDatas() {
        return data.teacherDatas;
    }

    public List<CountDataItem> getClazzDatas() {
        return data.clazzDatas;
    }

    public static class Data {
        private CountData countData;
        private List<CountDataItem> parentDatas;
        private List<CountDataItem> teacherDatas;
        private List<CountDataItem> clazzDatas;

    }
}
