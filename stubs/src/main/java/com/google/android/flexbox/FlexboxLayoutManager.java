// Replacement for flexbox-layout 1.0 (support library): a LayoutManager for the android.support
// RecyclerView that flows items left to right into rows, wrapping when a row is full, and
// scrolls the rows vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int alignItems = AlignItems.FLEX_START;

    /** Item frames, relative to the top-left of the content, without scrolling. */
    private final List<Rect> frames = new ArrayList<>();
    private int contentHeight;
    private int scrollOffset;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * The value is stored but never read, so changing it has no effect here: items always flow
     * left to right into rows that wrap, unlike the library, which lays out by the value set.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    /**
     * Stored but never read: items always start at the left of each row, unlike the library, which
     * places them by this value.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    /**
     * Stored but never read: each item keeps its measured height at the top of its row, unlike the
     * library, which aligns items by this value.
     */
    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    private int visibleHeight() {
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE / 2;
        }
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getWidthMode() == View.MeasureSpec.UNSPECIFIED) {
            available = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int outerW = w + lp.leftMargin + lp.rightMargin;
            int outerH = h + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + outerW > available) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            frames.add(new Rect(left, top, left + w, top + h));
            x += outerW;
            lineHeight = Math.max(lineHeight, outerH);
        }
        contentHeight = y + lineHeight;
        detachAndScrapAttachedViews(recycler);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - visibleHeight());
    }

    /** Adds and places the items that intersect the visible part of the content. */
    private void fill(RecyclerView.Recycler recycler) {
        int top = scrollOffset;
        int bottom = scrollOffset + visibleHeight();
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            if (frame.bottom <= top || frame.top >= bottom) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = getPaddingLeft() + frame.left;
            int viewTop = getPaddingTop() + frame.top - scrollOffset;
            layoutDecorated(view, left, viewTop, left + frame.width(), viewTop + frame.height());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        if (consumed == 0) {
            return 0;
        }
        scrollOffset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        // Items that scrolled out of view go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < frames.size()) {
            scrollOffset = Math.max(0, Math.min(frames.get(position).top, maxScroll()));
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(visibleHeight(), contentHeight);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }
}
