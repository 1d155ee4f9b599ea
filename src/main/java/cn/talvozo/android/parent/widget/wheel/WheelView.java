/*
 * Draws the adapter's items in rows around the current item and turns a vertical drag into item
 * changes. setCurrentItem wraps or clamps the index against the adapter's count and clears the
 * drag offset. onTouchEvent adds each move to scrollOffset and moves to the neighbouring item
 * whenever the offset passes half an item, keeping the remainder. onDraw places each row from
 * currentItem and scrollOffset. Item height comes from the text paint's font metrics, so
 * setViewAdapter sets the text size before layout is requested.
 */
package cn.talvozo.android.parent.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.talvozo.android.parent.widget.wheel.adapters.NumericWheelAdapter;

/**
 * Vertical wheel that shows a few items of its adapter around the current one. Dragging turns it;
 * on release it settles on the nearest item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    /**
     * Stays null until setViewAdapter; itemsCount reads null as zero items, so drawing and touch
     * then do nothing.
     */
    private NumericWheelAdapter adapter;
    /**
     * At least 1; the measured height is this many item heights.
     */
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    private boolean drawShadows = true;
    /**
     * Pixels the rows are shifted from their rest positions during a drag, positive meaning
     * downward; the move loops keep it within half an item, and a release sets it back to 0.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each move adds only its own delta.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        linePaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // The adapter's sp size converted to pixels; item height follows from it, hence
        // requestLayout.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                getResources().getDisplayMetrics()));
        // Re-applies the kept index against the new adapter's count.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items the index is only kept non-negative; a later setViewAdapter checks it
        // against the real count.
        if (count == 0) {
            currentItem = Math.max(0, index);
            return;
        }
        if (cyclic) {
            // Double modulo keeps negatives in range: count 12, index -1 gives -1 % 12 = -1, then
            // (-1 + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        // A plain selection drops any drag offset; setCurrentItemKeepOffset restores it.
        scrollOffset = 0;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height plus 80% spacing: ascent -20 and descent 5 give 25 * 1.8 = 45 px.
        return (fm.descent - fm.ascent) * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        // Wide enough for four digits in the current text size.
        int w = (int) (textPaint.measureText("0000") + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Ascent is negative, so this moves the baseline down by half the text height and centres
        // the glyphs on y.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        // One row beyond each visible half, so a row sliding in during a drag is already drawn: 5
        // visible items give half 3 and rows -3..3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i sits i item heights from the centre, shifted by the drag.
            float y = centerY + i * itemH + scrollOffset;
            textPaint.setAlpha(i == 0 ? 255 : 140);
            canvas.drawText(text.toString(), cx, y + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, linePaint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, linePaint);
        if (drawShadows) {
            // Integer division: 5 visible items give fades two items tall at the top and bottom.
            float edge = itemH * (visibleItems / 2);
            shadowPaint.setShader(new LinearGradient(0, 0, 0, edge, 0xccffffff, 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), edge, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - edge, 0xccffffff, 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - edge, getWidth(), getHeight(), shadowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means no further events of that gesture arrive here.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // With itemH 45, an offset of 30 becomes -15 and the previous item becomes
                // current, so the rows do not jump.
                while (scrollOffset > itemH / 2) {
                    // A non-cyclic wheel at its first item stops at half an item of pull.
                    if (!cyclic && currentItem == 0) {
                        scrollOffset = Math.min(scrollOffset, itemH / 2);
                        break;
                    }
                    scrollOffset -= itemH;
                    setCurrentItemKeepOffset(currentItem - 1);
                }
                while (scrollOffset < -itemH / 2) {
                    if (!cyclic && currentItem == itemsCount() - 1) {
                        scrollOffset = Math.max(scrollOffset, -itemH / 2);
                        break;
                    }
                    scrollOffset += itemH;
                    setCurrentItemKeepOffset(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The loops have already chosen the nearest item, so release only drops the
                // leftover offset.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setCurrentItemKeepOffset(int index) {
        // setCurrentItem zeroes scrollOffset; the saved remainder is put back so the drag
        // continues from where it is.
        float offset = scrollOffset;
        setCurrentItem(index);
        scrollOffset = offset;
    }
}
