/*
 * Unless it is given an exact height, this ViewPager measures each child page it currently holds
 * with no height limit and takes the tallest one's height plus its vertical padding. Only children
 * already attached are measured, so pages the pager hasn't created don't count.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height follows its tallest page, so it can sit in a list header with wrap_content.
 */
public class FitMaxHeightViewPager extends ViewPager {

    public FitMaxHeightViewPager(Context context) {
        super(context);
    }

    public FitMaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // UNSPECIFIED lets each page report its full content height, while the incoming
                // width spec is reused unchanged.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Turning the result into an EXACTLY spec makes ViewPager's own measuring use that
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
