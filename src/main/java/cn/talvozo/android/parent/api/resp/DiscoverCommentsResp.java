/*
 * Response type carrying a list of DiscoverComment entries in data; AddCommentResp holds a single
 * one of the same type.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.DiscoverComment;

import java.util.List;

public class DiscoverCommentsResp extends BaseResp {

    private List<DiscoverComment> data;

    public List<DiscoverComment> getData() {
        return data;
    }

    public void setData(List<DiscoverComment> data) {
        this.data = data;
    }
}
