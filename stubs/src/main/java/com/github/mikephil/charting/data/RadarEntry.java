/*
 * Replacement for MPAndroidChart 3.0 (com.github.mikephil.charting): one radar spoke's value.
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0, value);
    }

    public float getValue() {
        return getY();
    }
}
