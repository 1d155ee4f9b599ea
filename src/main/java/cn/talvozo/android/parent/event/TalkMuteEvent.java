package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;

/**
 * Posted when a talk's author has been muted.
 */
public class TalkMuteEvent {
    private Talk talk;

    public TalkMuteEvent(Talk talk) {
        this.talk = talk;
    }
}
