/*
 * Wraps a BaseResp with a list of ReportAbnormalListItem entries under data, which stays null
 * until setData or a direct field write supplies it.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.ReportAbnormalListItem;

import java.util.List;

public class ReportAbnormalDetailResp extends BaseResp {
    private List<ReportAbnormalListItem> data;

    public List<ReportAbnormalListItem> getData() {
        return data;
    }

    public void setData(List<ReportAbnormalListItem> data) {
        this.data = data;
    }
}
