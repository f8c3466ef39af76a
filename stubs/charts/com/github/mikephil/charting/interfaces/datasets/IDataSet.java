// Stand-in for MPAndroidChart's IDataSet (not served): see README, "Stand-ins".
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    ValueFormatter getValueFormatter();

    int getValueTextColor();
}
