/*
 * Holds one NoticeDetail in a field named notice, exposed through a plain getter and setter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.NoticeDetail;

public class NoticeDetailResp extends BaseResp {
    private NoticeDetail notice;

    public NoticeDetail getNotice() {
        return notice;
    }

    public void setNotice(NoticeDetail notice) {
        this.notice = notice;
    }
}
