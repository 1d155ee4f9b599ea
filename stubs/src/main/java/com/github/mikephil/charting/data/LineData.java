/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the data of a line chart.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(sets);
    }
}
