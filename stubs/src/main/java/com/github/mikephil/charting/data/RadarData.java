/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): the data of a radar chart.
 */
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... sets) {
        super(sets);
    }
}
