/*
 * Response type adding a data list of DiscoverContent items to the error code and message BaseResp
 * supplies.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.DiscoverContent;

import java.util.List;

public class ContentListResp extends BaseResp {
    private List<DiscoverContent> data;

    public List<DiscoverContent> getData() {
        return data;
    }

    public void setData(List<DiscoverContent> data) {
        this.data = data;
    }
}
