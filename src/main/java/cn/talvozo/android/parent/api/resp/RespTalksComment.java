package cn.talvozo.android.parent.api.resp;

/**
 * Answer of the v1 talks/comment call (the envelope only; the list is reloaded after it).
 */
public class RespTalksComment extends RespBase {
}
