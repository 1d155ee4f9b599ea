/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): one polyline per data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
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
            LineDataSet set = mData.getDataSets().get(s);
            float px = 0;
            float py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Points sit at slot centres, at x plus one half of a step, where MPAndroidChart
                // spans the x range edge to edge; with four entries the first point lands an
                // eighth of the width in.
                float x = c.left + step * (e.getX() + 0.5f);
                float y = c.bottom - (e.getY() - range[0]) * scale;
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(set.getLineWidth() * density);
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, mPaint);
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 3 * density, mPaint);
                }
                drawValue(canvas, set, s, e, e.getY(), x, y - 4 * density, density);
                px = x;
                py = y;
            }
        }
        drawXLabels(canvas, count, c.left, step, density);
        drawBorders(canvas);
    }
}
