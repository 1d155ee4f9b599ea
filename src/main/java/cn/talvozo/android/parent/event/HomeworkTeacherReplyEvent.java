/*
 * Carries a HomeworkCmplDetailResp.HomeworkCmplData reference set at construction; with no setter,
 * the reference stays fixed for the event's lifetime.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.resp.HomeworkCmplDetailResp;

public class HomeworkTeacherReplyEvent {
    private HomeworkCmplDetailResp.HomeworkCmplData data;

    public HomeworkTeacherReplyEvent(HomeworkCmplDetailResp.HomeworkCmplData data) {
        this.data = data;
    }

    public HomeworkCmplDetailResp.HomeworkCmplData getData() {
        return data;
    }
}
