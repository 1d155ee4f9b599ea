/*
 * Pairs a Talk with a boolean shield flag; both can be changed through setters.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Talk;

public class TalkShieldEvent {

    private Talk talk;
    /**
     * The true initializer is always overwritten by a constructor; the one-argument constructor
     * passes true, so a flag of true is the default.
     */
    private boolean shield = true;

    public TalkShieldEvent(Talk talk, boolean shield) {
        this.talk = talk;
        this.shield = shield;
    }

    public TalkShieldEvent(Talk talk) {
        this(talk, true);
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }
}
