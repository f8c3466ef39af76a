// Stand-in for MPAndroidChart's YAxis (not served): see README, "Stand-ins".
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
