/*
 * Stores a progress clamped to 0..max and redraws on every change. onDraw paints two bars of equal
 * width, growing from the left and right edges, each up to half the width.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar for the recording time: it grows from both sides towards the middle as the recording
 * approaches its limit.
 */
public class ScaleProgressView extends View {

    private final Paint paint = new Paint();
    private int max = 100;
    private int progress;

    public ScaleProgressView(Context context) {
        this(context, null);
    }

    public ScaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
    }

    public void setMax(int max) {
        // At least 1, so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300, progress 50 of 100 gives half 75, so 0..75 and 225..300 are filled.
        // At progress == max the bars meet in the middle.
        float half = getWidth() / 2f * progress / max;
        canvas.drawRect(0, 0, half, getHeight(), paint);
        canvas.drawRect(getWidth() - half, 0, getWidth(), getHeight(), paint);
    }
}
