/*
 * Contract for a ViewPager page indicator: it listens to page changes, attaches to a pager
 * (optionally at a start position) and refreshes when the data changes.
 */
package cn.talvozo.android.parent.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
