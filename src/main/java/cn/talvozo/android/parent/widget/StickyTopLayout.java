/*
 * Lets a ViewPager child be dragged vertically inside this layout through a ViewDragHelper.
 * Interception is left to the helper, except on release or cancel, when the helper is reset and
 * the event passes on to the children. Once the layout has intercepted, every touch event goes to
 * the helper. mDragCallback is declared before mDragHelper so it is already set when
 * ViewDragHelper.create runs.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class StickyTopLayout extends LinearLayout {
    /**
     * 初始化一个回调类处理拖拽方法
     */
    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only ViewPager children can be captured, so a drag that starts on any other child is
            // ignored.
            return (child instanceof ViewPager);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning top unchanged lets the captured view follow the finger vertically with no
            // bounds. Horizontal clamping is not overridden.
            return top;
        }
    };

    /**
     * 创建一个实例，1.0f 为拖拽检测的灵敏度
     **/
    private final ViewDragHelper mDragHelper = ViewDragHelper.create(this, 1f, mDragCallback);


    public StickyTopLayout(Context context) {
        this(context, null);
    }

    public StickyTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拦截的时候判断，如果是cancel或者抬起就停止拦截，否则交给ViewDragHelper判断是否拦截。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        if (actionMasked == MotionEvent.ACTION_CANCEL ||
                actionMasked == MotionEvent.ACTION_UP) {
            // cancel clears the helper's drag state so the next gesture starts fresh.
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);

    }

    /**
     * 接收处理触摸事件，直接交给ViewDragHelper处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, even when the helper
        // captured nothing.
        return true;
    }
}
