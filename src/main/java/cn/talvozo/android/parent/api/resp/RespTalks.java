package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.talk.Talk;

import java.util.List;

/**
 * One page of talks (v1 talks).
 */
public class RespTalks extends RespBase {
    public Page page;

    public static class Page {
        public List<Talk> content;
        public int totalPages;
    }
}
