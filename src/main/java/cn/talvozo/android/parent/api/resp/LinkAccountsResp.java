/*
 * Holds a list of LinkAccount entries in a field named datas, exposed through a plain getter and
 * setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.LinkAccount;

import java.util.List;

public class LinkAccountsResp extends BaseResp {


    private List<LinkAccount> datas;

    public List<LinkAccount> getDatas() {
        return datas;
    }

    public void setDatas(List<LinkAccount> datas) {
        this.datas = datas;
    }

}
