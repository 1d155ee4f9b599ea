/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the base chart view. It keeps its data, legend,
 * description and x axis, shows the no-data text while it has no data, and otherwise draws the data
 * plainly through its subclass.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    /**
     * The legend keeps its settings but is never drawn in this stub, unlike MPAndroidChart, which
     * draws it by default.
     */
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    /**
     * This flag is only stored and returned here: this stub draws no highlight on a tap, unlike
     * MPAndroidChart, where the flag decides whether a tap highlights a value.
     */
    private boolean mHighlightPerTap = true;
    protected final float[] mExtraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getMaxEntryCount() == 0;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12 * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float pad = 8 * density;
        mViewPortHandler.setContent(pad + mExtraOffsets[0] * density, pad + mExtraOffsets[1] * density,
                getWidth() - pad - mExtraOffsets[2] * density, getHeight() - 2 * pad - mExtraOffsets[3] * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        drawData(canvas, density);
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas, float density);

    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, int setIndex, Entry e, float value, float x, float y, float density) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(set.getValueTextSize() * density);
        canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, setIndex, mViewPortHandler), x, y, mPaint);
    }
}
