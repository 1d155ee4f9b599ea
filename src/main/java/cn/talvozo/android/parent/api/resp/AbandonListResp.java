/*
 * Response type adding a datas list of ShieldPeople to BaseResp's fields; the list stays null
 * until setDatas is called.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.ShieldPeople;

import java.util.List;

public class AbandonListResp extends BaseResp {

    private List<ShieldPeople> datas;

    public List<ShieldPeople> getDatas() {
        return datas;
    }

    public void setDatas(List<ShieldPeople> datas) {
        this.datas = datas;
    }

}
