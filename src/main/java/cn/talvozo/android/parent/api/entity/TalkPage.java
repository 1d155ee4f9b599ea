/*
 * Holds one page of talks with totalElements and totalPages; neither total is derived from the
 * size of content.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * One page of talks.
 */
public class TalkPage {
    private List<Talk> content;
    private int totalElements;
    private int totalPages;

    public List<Talk> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
