/*
 * Holds a KaoQinCountData total and a list of KaoQinCountDataItem entries inside a nested Data
 * object, and reads them out through two getters.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.KaoQinCountData;
import cn.talvozo.android.parent.api.entity.KaoQinCountDataItem;

import java.util.List;

public class MasterSignCountResp extends BaseResp {
    private Data data;

    /**
     * Both getters dereference data without a check, so data must be set before either is called.
     */
    public KaoQinCountData getCount() {
        return data.count;
    }

    public List<KaoQinCountDataItem> getClazz() {
        return data.clazz;
    }

    public static class Data {
        private KaoQinCountData count;
        private List<KaoQinCountDataItem> clazz;
    }
}
