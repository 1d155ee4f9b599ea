package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.talk.Talk;

/**
 * The talk created by the v1 talks/create call.
 */
public class RespTalksCreate extends RespBase {
    public Talk talk;
}
