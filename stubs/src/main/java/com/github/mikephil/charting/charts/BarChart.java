/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): vertical bars, one per entry at its x.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float density) {
        RectF c = mViewPortHandler.getContentRect();
        int count = Math.max(1, mData.getMaxEntryCount());
        float step = c.width() / count;
        float[] range = yRange();
        float scale = c.height() / (range[1] - range[0]);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = c.left + step * (e.getX() + 0.5f);
                float half = step * mData.getBarWidth() / 2f;
                float top = c.bottom - (e.getY() - range[0]) * scale;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                // Each bar runs down to the content bottom, which is the range minimum, not to a
                // zero line as in MPAndroidChart, so bars for negative values rise from the bottom
                // instead of hanging below zero.
                canvas.drawRect(cx - half, top, cx + half, c.bottom, mPaint);
                drawValue(canvas, set, s, e, e.getY(), cx, top - 2 * density, density);
            }
        }
        drawXLabels(canvas, count, c.left, step, density);
        drawBorders(canvas);
    }
}
