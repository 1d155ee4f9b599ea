/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the data of a bar chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... sets) {
        super(sets);
    }

    private float barWidth = 0.85f;

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
