package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.talk.Talk;

/**
 * Newest talk since the last check (v1 talks/lastpost); null when there is none.
 */
public class RespTalkLatestPost extends RespBase {
    public Talk talk;
}
