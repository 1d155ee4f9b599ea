package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.talk.Talk;

/**
 * One talk with its praises and comments (v1 talks/details).
 */
public class RespTalksDetails extends RespBase {
    public Talk talk;
}
