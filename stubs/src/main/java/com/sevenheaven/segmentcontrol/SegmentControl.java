// Replacement for SegmentControl (sevenheaven): a row of text segments in one rounded outline;
// the selected segment is filled, and a tap selects a segment and reports its index.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the segments side by side in one outlined row and fills the selected one. A tap is
 * reported through the listener only when the finger lifts on the same segment where it went down.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int COLOR_ACCENT = Color.parseColor("#1E88E5");
    private static final int COLOR_BACKGROUND = Color.WHITE;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private String[] texts = new String[0];
    private int selectedIndex;
    private int downIndex = -1;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only reaches View, unlike the library's SegmentControl, which reads its
     * texts, colours, corner radius and text size from XML attributes. Here texts come only from
     * setText, and the colours and sizes stay fixed.
     */
    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(COLOR_ACCENT);
        strokePaint.setStrokeWidth(dp(1));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String... texts) {
        this.texts = texts == null ? new String[0] : texts;
        if (selectedIndex >= this.texts.length) {
            selectedIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String text : texts) {
            widest = Math.max(widest, textPaint.measureText(text == null ? "" : text));
        }
        int width = (int) ((widest + dp(24)) * Math.max(1, texts.length)) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = (int) (fm.descent - fm.ascent + dp(16)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = texts.length;
        if (count == 0) {
            return;
        }
        float half = strokePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float radius = Math.min(dp(4), (bottom - top) / 2);
        float segment = (right - left) / count;

        rect.set(left, top, right, bottom);
        fillPaint.setColor(COLOR_BACKGROUND);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        // The selected segment is filled; the end segments keep the outline's rounded corners.
        float selLeft = left + segment * selectedIndex;
        float selRight = selLeft + segment;
        float[] radii = new float[8];
        if (selectedIndex == 0) {
            radii[0] = radii[1] = radii[6] = radii[7] = radius;
        }
        if (selectedIndex == count - 1) {
            radii[2] = radii[3] = radii[4] = radii[5] = radius;
        }
        path.reset();
        rect.set(selLeft, top, selRight, bottom);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        fillPaint.setColor(COLOR_ACCENT);
        canvas.drawPath(path, fillPaint);

        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        for (int i = 1; i < count; i++) {
            float x = left + segment * i;
            canvas.drawLine(x, top, x, bottom, strokePaint);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == selectedIndex ? COLOR_BACKGROUND : COLOR_ACCENT);
            canvas.drawText(texts[i] == null ? "" : texts[i], left + segment * i + segment / 2, baseline, textPaint);
        }
    }

    private int indexAt(float x) {
        int count = texts.length;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || width <= 0) {
            return -1;
        }
        int index = (int) ((x - getPaddingLeft()) / (width / count));
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event.getX());
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX());
                if (index >= 0 && index == downIndex) {
                    selectedIndex = index;
                    invalidate();
                    performClick();
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
