/*
 * Renders one talk comment as text: the commenter's nickname, then for a reply the reply word and
 * the replied-to nickname, then a colon and the comment text with smileys. Each nickname carries
 * an AccountClickableSpan. A click elsewhere on the view posts a TalkShowInputPanelEvent for the
 * bound talk and comment.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.entity.TalkComment;
import cn.talvozo.android.parent.event.TalkShowInputPanelEvent;
import cn.talvozo.android.parent.ui.span.AccountClickableSpan;
import cn.talvozo.android.parent.utils.SmileUtils;

import org.greenrobot.eventbus.EventBus;

public class TalkCommentView extends AppCompatTextView implements View.OnClickListener {
    private Talk talk;
    private TalkComment comment;

    public TalkCommentView(Context context) {
        this(context, null);
    }

    public TalkCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // LinkMovementMethod delivers taps to the clickable spans, while setClickable and the
        // listener handle clicks on the rest of the view.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(this);
    }

    public TalkComment getComment() {
        return comment;
    }

    public void setData(Talk talk, TalkComment comment) {
        this.talk = talk;
        this.comment = comment;

        // 设置对话信息
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Offsets are taken before and after each append, so a three-letter nickname gets a span
        // from 0 to 3.
        int start = ssb.length();
        ssb.append(comment.getCommentAccount().getNickname());
        int end = ssb.length();
        AccountClickableSpan commentAccountSpan = new AccountClickableSpan(getContext(), comment.getCommentAccount());
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after the nickname out of its span.
        ssb.setSpan(commentAccountSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 是否是回复评论
        if (comment.getParent() != null) {
            // A comment with a parent is a reply. The second span starts after the reply string,
            // at the first nickname's length plus the reply string's length.
            ssb.append(getContext().getString(R.string.replay));
            int replyStart = ssb.length();
            ssb.append(comment.getTalkAccount().getNickname());
            int replayEnd = ssb.length();
            AccountClickableSpan replayAccountClickableSpan = new AccountClickableSpan(getContext(), comment.getTalkAccount());
            ssb.setSpan(replayAccountClickableSpan, replyStart, replayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(":");
        // SmileUtils converts the comment text before it is appended after the colon.
        ssb.append(SmileUtils.getSmiledText(getContext(), comment.getInfo()));
        setText(ssb);
    }

    @Override
    public void onClick(View v) {
        // If setData has not run yet, talk and comment are null and the event carries nulls.
        EventBus.getDefault().post(new TalkShowInputPanelEvent(talk, comment));
    }
}
