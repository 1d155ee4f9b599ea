/*
 * Recomputes the pinned child after every scroll and every layout. It looks at the direct children
 * of its single content view that carry the tag. The one that has reached the viewport's top is
 * pinned by shifting it down by the amount scrolled past it.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose content's direct children tagged "sticky" (android:tag) stay pinned at the top once
 * they would scroll out of sight.
 */
public class StickyScrollView extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky(t);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSticky(getScrollY());
    }

    private void updateSticky(int scrollY) {
        // Only a ViewGroup content child has children to pin; otherwise nothing happens.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        View pinned = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (STICKY_TAG.equals(child.getTag())) {
                // Every tagged child is reset first, so one that no longer qualifies goes back to
                // its place. getTop is the layout position and ignores translation.
                child.setTranslationY(0);
                ViewCompat.setTranslationZ(child, 0);
                if (child.getTop() <= scrollY) {
                    // A later qualifying child replaces an earlier one.
                    pinned = child;
                }
            }
        }
        if (pinned != null) {
            // Example: top 400 and scrollY 550 shift it down 150 px to the visible top; Z 1 draws
            // it over siblings.
            pinned.setTranslationY(scrollY - pinned.getTop());
            ViewCompat.setTranslationZ(pinned, 1);
        }
    }
}
