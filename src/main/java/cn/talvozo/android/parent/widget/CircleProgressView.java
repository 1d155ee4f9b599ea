/*
 * Draws progress as a ring: a light grey full circle, then a blue arc that starts at the top and
 * sweeps clockwise by the progress fraction, with the whole-number percentage centred in white.
 * The synchronized setters keep max and progress consistent by clamping them and then calling
 * postInvalidate, so they can be called off the UI thread.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring with an arc for the progress and the percentage in the middle.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.rgb(0x2e, 0x9b, 0xf0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // max is at least 1, so the divisions by max in onDraw never divide by zero, and progress
        // above the new max is pulled down to it.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max; with max 100, for example, 150 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is the largest centred square inset by the stroke width on each side, so the
        // 4dp stroke, which is drawn centred on the path, stays inside the view.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(oval, ringPaint);
        // -90 degrees is the top of the circle; for example, progress 25 of 100 sweeps 90 degrees
        // round to the right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
        // Subtracting half of descent+ascent puts the text's vertical middle on the oval's centre.
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // Integer division truncates, so progress 2 of max 3 shows 66%.
        canvas.drawText(progress * 100 / max + "%", oval.centerX(), y, textPaint);
    }
}
