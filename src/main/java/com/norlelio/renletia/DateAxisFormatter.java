package com.norlelio.renletia;

import i3.c_2;

import java.util.ArrayList;

public class DateAxisFormatter extends c_2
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
    public String a(final float value)
    {
        // "value" represents the position of the label on the axis (x or y)
        return labels.get((int) value);
    }



}
