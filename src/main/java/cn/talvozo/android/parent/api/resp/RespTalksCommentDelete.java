package cn.talvozo.android.parent.api.resp;

/**
 * Answer of the v1 talks/comment/delete call (the envelope only).
 */
public class RespTalksCommentDelete extends RespBase {
}
