/*
 * Response type whose data holds a list of SchoolDataflow entries, alongside what BaseResp
 * provides.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.SchoolDataflow;

import java.util.List;

public class AggLogResp extends BaseResp {

    private List<SchoolDataflow> data;

    public List<SchoolDataflow> getData() {
        return data;
    }

    public void setData(List<SchoolDataflow> data) {
        this.data = data;
    }

}
