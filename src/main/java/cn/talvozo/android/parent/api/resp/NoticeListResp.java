/*
 * Adds one list of Notice objects under the key notices, null when absent.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Notice;

import java.util.List;

/**
 * A page of notices.
 */
public class NoticeListResp extends BaseResp {
    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }
}
