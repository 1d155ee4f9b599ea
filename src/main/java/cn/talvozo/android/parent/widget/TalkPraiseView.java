/*
 * Renders a list of praises as one line of text in which each nickname is a tappable span. Names
 * are joined by a full-width enumeration comma, and a suffix string resource can follow them. The
 * constructor installs LinkMovementMethod so that the spans added in setPraises receive taps.
 * setPraises builds a new SpannableStringBuilder each time and replaces the whole text at the end.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.TalkPraise;
import cn.talvozo.android.parent.ui.span.AccountClickableSpan;

import java.util.List;

public class TalkPraiseView extends AppCompatTextView {
    public TalkPraiseView(Context context) {
        this(context, null);
    }

    public TalkPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Without this movement method, taps inside AccountClickableSpan ranges would not be
        // dispatched to the spans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPraises(List<TalkPraise> praises, boolean showSuffix) {
        // A null or empty list returns early and leaves the previously shown text in place rather
        // than clearing it.
        if (praises == null || praises.isEmpty())
            return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (TalkPraise praise : praises) {
            Account account = praise.getAccount();
            // Accounts without a nickname add no text, span or separator.
            if (account != null && !TextUtils.isEmpty(account.getNickname())) {
                // The separator goes before each shown name after the first, so [A, B] gives "A、B"
                // and no separator trails the last shown name.
                if (ssb.length() > 0) {
                    ssb.append("、");
                }
                // start and end bracket only the nickname, so the separator before it is not
                // clickable. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the next
                // separator or the suffix, outside the span.
                int start = ssb.length();
                ssb.append(praise.getAccount().getNickname());
                int end = ssb.length();
                ssb.setSpan(new AccountClickableSpan(getContext(), praise.getAccount()),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The suffix is appended even when no name was shown, so a list whose accounts all lack
        // nicknames yields only the suffix text.
        if (showSuffix) {
            ssb.append(getContext().getString(R.string.praise_suffix));
        }
        setText(ssb);
    }
}
