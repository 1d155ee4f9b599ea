/*
 * Holds the NoticeTemplGroup entries as an ArrayList in a field named datas, exposed through a
 * plain getter and setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.NoticeTemplGroup;

import java.util.ArrayList;

public class NoticeTemplResp extends BaseResp {

    private ArrayList<NoticeTemplGroup> datas;

    public ArrayList<NoticeTemplGroup> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<NoticeTemplGroup> datas) {
        this.datas = datas;
    }

}
