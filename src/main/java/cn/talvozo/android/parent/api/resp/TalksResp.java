/*
 * Wraps a BaseResp with one TalkPage under the page field, which stays null until set.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.TalkPage;

public class TalksResp extends BaseResp {
    private TalkPage page;

    public TalkPage getPage() {
        return page;
    }

    public void setPage(TalkPage page) {
        this.page = page;
    }
}
