/*
 * Shows one small dot per ViewPager page in a horizontal row, with a divider drawable between
 * dots, and marks the current page's dot as selected. bindViewPager rebuilds the dots from the
 * adapter's page count and registers this view as a page-change listener. From then on,
 * onPageSelected moves the selected state from the previous dot to the new one through
 * mCurrentIndex.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.ConvertUtils;

public class DotPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int WIDTH_NORMAL = ConvertUtils.dp2px(6);
    private static final int HEIGHT = ConvertUtils.dp2px(6);
    /**
     * Index of the selected dot, -1 before any dot exists; it must stay below the child count,
     * since onPageSelected passes it to getChildAt.
     */
    private int mCurrentIndex = -1;

    public DotPagerIndicator(Context context) {
        this(context, null);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //添加分割线
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_4dp_horizental));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the same page again does nothing; the -1 check skips deselecting when no dot
        // was selected yet.
        if (mCurrentIndex == position)
            return;
        if (mCurrentIndex != -1) {
            getChildAt(mCurrentIndex).setSelected(false);
        }
        getChildAt(position).setSelected(true);
        mCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 将指示器绑定到ViewPager
     */
    public void bindViewPager(ViewPager pagered) {
        // Existing dots are cleared first, so a null adapter leaves an empty row.
        removeAllViews();
        PagerAdapter adapter = pagered.getAdapter();
        if (adapter == null)
            return;
        // Zero or one page hides the row. A later bind with more pages shows it again.
        if (adapter.getCount() <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        pagered.addOnPageChangeListener(this);
        initIndicator(adapter.getCount(), pagered.getCurrentItem());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator(int pageCount, int selectIndex) {
        // Dot i is added at index i, so a child's position equals its page number; with 3 pages
        // and current item 1, the middle dot starts selected.
        mCurrentIndex = selectIndex;
        View mView;
        for (int i = 0; i < pageCount; i++) {
            mView = new View(getContext());
            mView.setBackgroundResource(R.drawable.indicator_custom_1);
            addView(mView, i, new LayoutParams(WIDTH_NORMAL, HEIGHT));
            if (i == selectIndex) {
                mView.setSelected(true);
            } else {
                mView.setSelected(false);
            }
        }
    }

}
