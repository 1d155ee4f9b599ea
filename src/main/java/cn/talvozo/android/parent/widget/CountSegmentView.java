package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * One segment of a count bar: shows a number above the label given as the view's text in the layout.
 * The selected state (setSelected) marks the segment whose list is shown.
 */
public class CountSegmentView extends AppCompatTextView {

    private final CharSequence label;
    private int count;

    public CountSegmentView(Context context) {
        this(context, null);
    }

    public CountSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText() == null ? "" : getText().toString();
        setGravity(Gravity.CENTER);
        setCount(0);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        setText(label.length() == 0 ? String.valueOf(count) : count + "\n" + label);
    }
}
