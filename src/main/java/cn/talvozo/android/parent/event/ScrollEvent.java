/*
 * Carries one boolean direct flag; the no-argument constructor sets it to false.
 */
package cn.talvozo.android.parent.event;

public class ScrollEvent {

    private boolean direct;

    public ScrollEvent() {
        this(false);
    }

    public ScrollEvent(boolean direct) {
        this.direct = direct;
    }

    public boolean isDirect() {
        return direct;
    }
}
