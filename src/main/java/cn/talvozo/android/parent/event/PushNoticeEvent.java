/*
 * Wraps one PushNotice; unlike the final-field events, its notice can be replaced through
 * setNotice after construction.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.PushNotice;

public class PushNoticeEvent {
    private PushNotice notice;

    public PushNoticeEvent(PushNotice notice) {
        this.notice = notice;
    }

    public PushNotice getNotice() {
        return notice;
    }

    public void setNotice(PushNotice notice) {
        this.notice = notice;
    }
}
