/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): horizontal bars, one row per entry at its x.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float density) {
        RectF c = mViewPortHandler.getContentRect();
        int count = Math.max(1, mData.getMaxEntryCount());
        float labelWidth = c.width() / 4f;
        float step = c.height() / count;
        float[] range = yRange();
        float scale = (c.width() - labelWidth) / (range[1] - range[0]);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cy = c.top + step * (e.getX() + 0.5f);
                float half = step * mData.getBarWidth() / 2f;
                float right = c.left + labelWidth + (e.getY() - range[0]) * scale;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                // Bars start at the range minimum, not at zero as in MPAndroidChart, so every bar
                // is longer when negative values widen the range.
                canvas.drawRect(c.left + labelWidth, cy - half, right, cy + half, mPaint);
                drawValue(canvas, set, s, e, e.getY(), right + 2 * density, cy, density);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            for (int i = 0; i < count; i++) {
                canvas.drawText(mXAxis.getFormattedLabel(i), c.left, c.top + step * (i + 0.5f), mPaint);
            }
        }
        drawBorders(canvas);
    }
}
