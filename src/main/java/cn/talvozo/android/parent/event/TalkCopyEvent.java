package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;

/**
 * Posted to copy a talk's text to the clipboard.
 */
public class TalkCopyEvent {
    private Talk talk;

    public TalkCopyEvent(Talk talk) {
        this.talk = talk;
    }

    public Talk getTalk() {
        return talk;
    }
}
