package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image browser's pager; it ignores the touch errors a zoomed page can cause while paging, as
 * HackyViewPager does.
 */
public class ImageViewPager extends HackyViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
