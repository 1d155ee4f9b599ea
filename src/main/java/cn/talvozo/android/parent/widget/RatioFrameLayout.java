/*
 * Replaces the height spec with an exact height of width times 9/16 whenever the width is known,
 * so children are measured inside that box.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width at the 16:9 ratio of a video frame.
 */
public class RatioFrameLayout extends FrameLayout {

    private static final float RATIO = 9f / 16f;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED or zero width leaves the parent's height spec as it is. Example: width
        // 1080 gives 1080*0.5625 = 607.5, truncated to 607.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * RATIO), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
