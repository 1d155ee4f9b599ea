/*
 * A ClickableSpan that passes taps to an optional View.OnClickListener and draws its text light
 * blue with no underline. The colour is looked up through Utils.getContext() on each draw, so the
 * span is built without a Context.
 */
package cn.talvozo.android.parent.ui.span;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.Utils;

/**
 * Link-styled span (light blue, no underline) whose tap goes to the given listener.
 */
public class MyClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public MyClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the span keeps its link styling, but a tap does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // Resolved on every draw, not cached, so each redraw reads the current colour resource.
        ds.setColor(ContextCompat.getColor(Utils.getContext(), R.color.light_blue));
    }
}
