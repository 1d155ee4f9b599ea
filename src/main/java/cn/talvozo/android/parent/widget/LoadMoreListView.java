/*
 * This ListView requests the next page when the last data row is visible. It installs itself as
 * its own scroll listener, and both reaching the end while scrolling and scrolling coming to rest
 * call checkLoadMore. That method sets loadingMore, shows the footer and calls onLoadMore. The
 * loadingMore flag blocks further requests until the owner calls onLoadMoreComplete, and
 * setCanLoadMore(false) stops requests altogether.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its listener for the next page when it is scrolled to the last row, while
 * loading more is allowed and no load is running; a footer row shows the load until
 * onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore = true;
    private boolean loadingMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("正在加载…");
        footer.setVisibility(GONE);
        // The footer is added in the constructor as a non-selectable row and stays GONE until a
        // load starts.
        addFooterView(footer, null, false);
        // super is called directly because this registers the class itself as the list's scroll
        // listener.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling comes to rest the full check runs again, so a list that stops at its end
        // still loads.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll only asks when the visible window reaches the end and the first row is scrolled
        // off, so a short list that fits on screen doesn't trigger a load this way.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem > 0) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (!canLoadMore || loadingMore || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        // The adapter's count includes headers and footers, which are subtracted here. For
        // example, with 1 header, 20 rows and 1 footer, the count is 22 and dataCount is 20; the
        // last data row is position 20, so a load needs getLastVisiblePosition() >= 20.
        int dataCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount <= 0 || getLastVisiblePosition() < getAdapter().getCount() - 1 - getFooterViewsCount()) {
            return;
        }
        // The flag is set before the listener is called, so a scroll during the callback cannot
        // start a second load.
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        onLoadMoreListener.onLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
