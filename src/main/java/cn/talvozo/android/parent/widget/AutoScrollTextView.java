package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One line of text that scrolls sideways (the talks page's ad line) between starScroll and
 * stopScroll.
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Sets the text to scroll; the window manager is where the line shows (its width bounds the
     * scroll).
     */
    public void initScrollTextView(WindowManager windowManager, String text) {
        setText(text);
    }

    public void starScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
