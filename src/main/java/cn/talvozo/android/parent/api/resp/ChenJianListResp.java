/*
 * Response type carrying a single HealthData object in data, added to BaseResp's fields.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.HealthData;

public class ChenJianListResp extends BaseResp {

    private HealthData data;

    public HealthData getData() {
        return data;
    }

    public void setData(HealthData data) {
        this.data = data;
    }
}
