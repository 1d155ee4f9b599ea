package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.talk.TalkPraise;

import java.util.List;

/**
 * The talk's praises after the v1 talks/praise call.
 */
public class RespTalksPraise extends RespBase {
    public List<TalkPraise> praises;
}
