/*
 * Response type carrying an ArrayList of StudentLeave records in datas; it stays null until
 * setDatas is called.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.StudentLeave;

import java.util.ArrayList;

public class CardLeaveListResp extends BaseResp {

    private ArrayList<StudentLeave> datas;

    public ArrayList<StudentLeave> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<StudentLeave> datas) {
        this.datas = datas;
    }
}
