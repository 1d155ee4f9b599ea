/*
 * Wraps a BaseResp with one TalkComment under the comment field, which stays null until a setter
 * or direct field write supplies it.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.TalkComment;

public class TalkCommentResp extends BaseResp {
    private TalkComment comment;

    public TalkComment getComment() {
        return comment;
    }

    public void setComment(TalkComment comment) {
        this.comment = comment;
    }
}
