/*
 * Response type whose data field holds a list of ContentCategoryItem entries, alongside BaseResp's
 * error code and message.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.ContentCategoryItem;

import java.util.List;

public class ContentCategoryResp extends BaseResp {

    private List<ContentCategoryItem> data;

    public List<ContentCategoryItem> getData() {
        return data;
    }

    public void setData(List<ContentCategoryItem> data) {
        this.data = data;
    }
}
