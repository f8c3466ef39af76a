// Stand-in for MPAndroidChart's AxisBase (not served): see README, "Stand-ins".
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private float granularity = 1.0f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private boolean customMinimum, customMaximum;
    private float axisMinimum, axisMaximum;

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    /** The formatter set, else a plain number formatter. */
    public ValueFormatter getValueFormatter() {
        // Always formats with one decimal, whereas the library's default axis formatter picks its
        // decimal count from the axis range.
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public boolean isAxisMaxCustom() {
        return customMaximum;
    }

    public float getAxisMinimum() {
        // Gives 0 unless a minimum was set; the library otherwise computes it from the data.
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
