/*
 * Wraps a BaseResp with a list of TalkPraise entries under praises, and the getter returns the
 * stored list itself, not a copy.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.TalkPraise;

import java.util.List;

public class TalkPraiseResp extends BaseResp {
    private List<TalkPraise> praises;

    public List<TalkPraise> getPraises() {
        return praises;
    }

    public void setPraises(List<TalkPraise> praises) {
        this.praises = praises;
    }
}
