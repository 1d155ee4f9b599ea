package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.DiscoverComment;

/**
 * Posted when a comment's praise button is tapped; carries the comment and its list position.
 */
public class PraiseCommentEvent {
    private DiscoverComment comment;
    private Integer position;

    public PraiseCommentEvent(DiscoverComment comment, Integer position) {
        this.comment = comment;
        this.position = position;
    }

    public DiscoverComment getComment() {
        return comment;
    }

    public Integer getPosition() {
        return position;
    }
}
