package com.norlelio.renletia;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class DateAxisFormatter extends ValueFormatter
{
    private final ArrayList<String> labels; // Values for X axis

    /**
     * @param values X axis values
     */
    public DateAxisFormatter(final ArrayList<String> values)
    {
        labels = values;
    }

    @Override
    public String getFormattedValue(final float value)
    {
        // "value" represents the position of the label on the axis (x or y)
        return labels.get((int) value);
    }



}
