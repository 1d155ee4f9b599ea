package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;

/**
 * Posted when a new talk has been published; carries the talk the server returned.
 */
public class TalkNewEvent {
    private Talk talk;

    public TalkNewEvent(Talk talk) {
        this.talk = talk;
    }

    public Talk getTalk() {
        return talk;
    }
}
