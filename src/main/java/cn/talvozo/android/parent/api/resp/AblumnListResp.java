/*
 * Response type adding a list of Ablum entries, held in data, to BaseResp's fields.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Ablum;

import java.util.List;

public class AblumnListResp extends BaseResp {

    private List<Ablum> data;

    public List<Ablum> getData() {
        return data;
    }

    public void setData(List<Ablum> data) {
        this.data = data;
    }

}
