/*
 * Carries a list of NameTimeState in a final field; the list is stored as passed, so later changes
 * to it show through getData.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.NameTimeState;

import java.util.List;

public class NameTimeStateEvent {
    private final List<NameTimeState> data;

    public NameTimeStateEvent(List<NameTimeState> data) {
        this.data = data;
    }

    public List<NameTimeState> getData() {
        return data;
    }
}
