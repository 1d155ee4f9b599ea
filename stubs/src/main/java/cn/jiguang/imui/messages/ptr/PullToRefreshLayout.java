/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): a layout around the message list: a downward pull
 * while its content cannot scroll further up starts a refresh, until refreshComplete().
 */
package cn.jiguang.imui.messages.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private PtrHandler handler;
    private boolean refreshing;
    private float downY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh() {
        if (!refreshing && handler != null) {
            refreshing = true;
            handler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            float threshold = 48 * getResources().getDisplayMetrics().density;
            if (ev.getY() - downY > threshold && (content == null || !content.canScrollVertically(-1))) {
                autoRefresh();
            }
        }
        // Always false, so the content keeps every touch and nothing moves during a pull, unlike
        // the library's layout, which drags a refresh header into view as the content is pulled
        // down.
        return false;
    }
}
