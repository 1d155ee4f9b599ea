/*
 * Carries one SchoolDataflow in a final field, so the reference cannot be replaced after
 * construction.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.SchoolDataflow;

public class EduPayEvent {

    private final SchoolDataflow data;

    public EduPayEvent(SchoolDataflow data) {
        this.data = data;
    }

    public SchoolDataflow getData() {
        return data;
    }
}
