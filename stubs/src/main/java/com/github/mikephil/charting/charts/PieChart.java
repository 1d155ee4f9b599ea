/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): slices in proportion to the entries' values; with
 * percent values on, value labels get each slice's share in percent.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private int mHoleColor = Color.WHITE;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** The value handed to the value formatter for an entry: its share in percent, or its value. */
    public float valueForLabel(PieDataSet set, PieEntry entry) {
        if (!mUsePercentValues) {
            return entry.getValue();
        }
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += e.getValue();
        }
        return total == 0 ? 0 : entry.getValue() / total * 100f;
    }

    @Override
    protected void drawData(Canvas canvas, float density) {
        if (mData.getDataSetCount() == 0) {
            return;
        }
        PieDataSet set = mData.getDataSets().get(0);
        RectF c = mViewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f * 0.8f;
        RectF oval = new RectF(c.centerX() - radius, c.centerY() - radius, c.centerX() + radius, c.centerY() + radius);
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += e.getValue();
        }
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : e.getValue() / total * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2);
            float r = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.15f : radius * 0.7f;
            float x = c.centerX() + (float) Math.cos(mid) * r;
            float y = c.centerY() + (float) Math.sin(mid) * r;
            drawValue(canvas, set, 0, e, valueForLabel(set, e), x, y, density);
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), c.centerX() + (float) Math.cos(mid) * radius * 0.5f,
                        c.centerY() + (float) Math.sin(mid) * radius * 0.5f, mPaint);
            }
            angle += sweep;
        }
        // Only the hole is drawn; the translucent ring that MPAndroidChart draws around the hole
        // by default is left out here.
        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(c.centerX(), c.centerY(), radius * mHoleRadius / 100f, mPaint);
        }
    }
}
