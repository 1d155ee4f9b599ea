package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;

/**
 * Posted when a talk has been deleted.
 */
public class TalkDeleteEvent {
    private Talk talk;

    public TalkDeleteEvent(Talk talk) {
        this.talk = talk;
    }

    public Talk getTalk() {
        return talk;
    }
}
