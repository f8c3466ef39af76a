// Stand-in for MPAndroidChart's BarChart (not served): see README, "Stand-ins".
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a plain bar from zero, 0.85 x units wide. */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean includeZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // The bar is always 0.85 x units wide here. MPAndroidChart takes the width from
                // BarData's bar width, which only defaults to 0.85.
                float halfWidth = (px(e.getX() + 0.425f) - px(e.getX() - 0.425f)) / 2f;
                canvas.drawRect(px(e.getX()) - halfWidth, Math.min(py(e.getY()), py(0f)),
                        px(e.getX()) + halfWidth, Math.max(py(e.getY()), py(0f)), paint);
                drawValue(canvas, set, e, px(e.getX()), py(e.getY()));
            }
        }
    }
}
