/*
 * Holds the created talk as an api.entity Talk, unlike the entity.talk type that RespTalksCreate
 * uses.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Talk;

/**
 * The talk just created.
 */
public class TalkCreateResp extends BaseResp {
    private Talk talk;

    public Talk getTalk() {
        return talk;
    }
}
