/*
 * Pairs a Talk with a TalkPraise so a receiver gets both together.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkPraise;

public class TalkPraiseEvent {
    private Talk talk;
    /**
     * Both fields are settable after construction and neither is checked for null here.
     */
    private TalkPraise praise;

    public TalkPraiseEvent(Talk talk, TalkPraise praise) {
        this.talk = talk;
        this.praise = praise;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    public TalkPraise getPraise() {
        return praise;
    }

    public void setPraise(TalkPraise praise) {
        this.praise = praise;
    }
}
