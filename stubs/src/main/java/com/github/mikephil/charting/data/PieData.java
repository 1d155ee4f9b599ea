/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the data of a pie chart.
 */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... sets) {
        super(sets);
    }
}
