/*
 * Response type carrying one DiscoverContent in data, the single-item counterpart of
 * ContentListResp's list.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.DiscoverContent;

public class DiscoverDetailResp extends BaseResp {
    private DiscoverContent data;

    public DiscoverContent getData() {
        return data;
    }

    public void setData(DiscoverContent data) {
        this.data = data;
    }
}
