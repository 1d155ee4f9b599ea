// Replacement for SwipeMenuListView: a ListView whose rows slide sideways under a horizontal
// swipe to show menu buttons made by a SwipeMenuCreator; a tap on a button calls the listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private int direction = DIRECTION_LEFT;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;
    private SwipeMenuRow touchRow;
    private SwipeMenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    int getSwipeDirection() {
        return direction;
    }

    void createMenu(SwipeMenu menu) {
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
    }

    void onMenuItemClicked(SwipeMenuRow row, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        if (!keepOpen) {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /** Opens the menu of the row at the adapter position, if that row is on screen. */
    public void smoothOpenMenu(int position) {
        SwipeMenuRow row = rowAt(position);
        if (row != null) {
            if (openRow != null && openRow != row) {
                openRow.smoothClose();
            }
            row.smoothOpen();
            openRow = row;
        }
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.smoothClose();
            openRow = null;
        }
    }

    private SwipeMenuRow rowAt(int position) {
        if (position < getFirstVisiblePosition() || position > getLastVisiblePosition()) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuRow ? (SwipeMenuRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchRow = rowAt(pointToPosition((int) downX, (int) downY));
            if (openRow != null && openRow != touchRow) {
                openRow.smoothClose();
                openRow = null;
            }
            startOffset = touchRow != null ? touchRow.getOffset() : 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return touchRow != null && touchRow.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    private void startSwipe() {
        swiping = true;
        requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.getPosition());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
            startSwipe();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // The list had taken the gesture itself; cancel its pending click before swiping.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            startSwipe();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        int delta = (int) (direction == DIRECTION_LEFT ? -dx : dx);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                touchRow.setOffset(startOffset + delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // A row opens only when released past half its menu width, so a quick fling that
                // stops short closes it, unlike the library, which also opens a row on a fling.
                if (action == MotionEvent.ACTION_UP && touchRow.getOffset() > touchRow.getMenuWidth() / 2) {
                    touchRow.smoothOpen();
                    openRow = touchRow;
                } else {
                    touchRow.smoothClose();
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchRow.getPosition());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
