/*
 * Carries a Talk and an optional TalkComment, both replaceable after construction through their
 * setters.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkComment;

public class TalkShowInputPanelEvent {
    private Talk talk;
    /**
     * comment is null when the one-argument constructor is used, so receivers must check it before
     * use; the two-argument form pairs a given comment with its talk.
     */
    private TalkComment comment;

    public TalkShowInputPanelEvent(Talk talk) {
        this(talk, null);
    }

    public TalkShowInputPanelEvent(Talk talk, TalkComment comment) {
        this.talk = talk;
        this.comment = comment;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    public TalkComment getComment() {
        return comment;
    }

    public void setComment(TalkComment comment) {
        this.comment = comment;
    }
}
