// Stand-in for MPAndroidChart's IBarDataSet (not served): see README, "Stand-ins".
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
