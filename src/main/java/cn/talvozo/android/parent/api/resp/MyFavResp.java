/*
 * Holds a list of MyFavItem entries in a field named datas, exposed through a plain getter and
 * setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.MyFavItem;

import java.util.List;

public class MyFavResp extends BaseResp {
    private List<MyFavItem> datas;

    public List<MyFavItem> getDatas() {
        return datas;
    }

    public void setDatas(List<MyFavItem> datas) {
        this.datas = datas;
    }

}
