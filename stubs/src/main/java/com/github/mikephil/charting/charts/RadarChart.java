/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): one spoke per entry, a polygon per data set, the
 * spokes labelled through the x axis formatter.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

public class RadarChart extends PieRadarChartBase<RadarData> {
    /**
     * This axis only sets the minimum of the radius scale; its labels are never drawn, unlike
     * MPAndroidChart.
     */
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawData(Canvas canvas, float density) {
        int spokes = mData.getMaxEntryCount();
        if (spokes == 0) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f * 0.75f;
        float min = mYAxis.getAxisMinimum(Math.min(0, mData.getYMin()));
        float max = Math.max(mData.getYMax(), min + 1);
        float step = 360f / spokes;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.LTGRAY);
        // Only the spokes of the web are drawn; MPAndroidChart also draws inner rings joining them
        // by default.
        for (int i = 0; i < spokes; i++) {
            double a = Math.toRadians(mRotationAngle + step * i);
            canvas.drawLine(c.centerX(), c.centerY(), c.centerX() + (float) Math.cos(a) * radius,
                    c.centerY() + (float) Math.sin(a) * radius, mPaint);
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            RadarDataSet set = mData.getDataSets().get(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                double a = Math.toRadians(mRotationAngle + step * i);
                float r = (e.getValue() - min) / (max - min) * radius;
                float x = c.centerX() + (float) Math.cos(a) * r;
                float y = c.centerY() + (float) Math.sin(a) * r;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                drawValue(canvas, set, s, e, e.getValue(), x, y, density);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            for (int i = 0; i < spokes; i++) {
                double a = Math.toRadians(mRotationAngle + step * i);
                canvas.drawText(mXAxis.getFormattedLabel(i), c.centerX() + (float) Math.cos(a) * radius * 1.15f,
                        c.centerY() + (float) Math.sin(a) * radius * 1.15f, mPaint);
            }
        }
    }
}
