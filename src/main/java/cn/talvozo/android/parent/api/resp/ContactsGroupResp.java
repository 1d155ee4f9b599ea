/*
 * Response type adding a datas list of ContactsGroup entries to BaseResp; it is null until
 * setDatas is called.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.ContactsGroup;

import java.util.List;

public class ContactsGroupResp extends BaseResp {

    private List<ContactsGroup> datas;

    public List<ContactsGroup> getDatas() {
        return datas;
    }

    public void setDatas(List<ContactsGroup> datas) {
        this.datas = datas;
    }

}
