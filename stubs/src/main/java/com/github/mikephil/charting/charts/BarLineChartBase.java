/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): charts with a left and a right y axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    /**
     * These axes only give the minimum of the drawn range; this stub draws no y-axis labels or
     * grid lines, which MPAndroidChart draws by default.
     */
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerDrag = true;
    private boolean mDrawBorders;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Scaling and drag highlighting are only stored in this stub, which handles no touch, unlike
     * MPAndroidChart, where pinch zoom is on by default.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** The y range shown: from the axis minimum (or the data's) to a little above the data's maximum. */
    protected float[] yRange() {
        YAxis axis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float min = axis.getAxisMinimum(Math.min(0, mData.getYMin()));
        float max = Math.max(mData.getYMax(), min + 1);
        return new float[]{min, max + (max - min) * 0.1f};
    }

    /** Draws the x-axis labels at 0..count-1 under the content area. */
    protected void drawXLabels(Canvas canvas, int count, float left, float step, float density) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(mXAxis.getTextSize() * density);
        float y = mViewPortHandler.getContentRect().bottom + mXAxis.getTextSize() * density + 2 * density;
        for (int i = 0; i < count; i++) {
            canvas.drawText(mXAxis.getFormattedLabel(i), left + step * (i + 0.5f), y, mPaint);
        }
    }

    protected void drawBorders(Canvas canvas) {
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xff999999);
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }
    }
}
