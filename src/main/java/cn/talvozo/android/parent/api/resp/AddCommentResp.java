/*
 * Response type that carries a single DiscoverComment in data on top of BaseResp's fields.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.DiscoverComment;

public class AddCommentResp extends BaseResp {

    private DiscoverComment data;

    public DiscoverComment getData() {
        return data;
    }

    public void setData(DiscoverComment data) {
        this.data = data;
    }
}
