// Stand-in for MPAndroidChart's BarLineChartBase (not served): see README, "Stand-ins".
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Maps the data's x and y ranges (or the left axis's fixed range) onto the view and draws the
 * axis labels; LineChart and BarChart draw the entries.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    private boolean scaleXEnabled = true, scaleYEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    protected float xMin, xMax, yMin, yMax;
    protected float left, top, right, bottom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The flag is only stored here, since this chart has no touch zoom. In MPAndroidChart it turns
     * pinch zoom along x on or off.
     */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /** At most maxXRange x units are shown at once, from the first entry on. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is ignored here. MPAndroidChart also uses it, as the narrowest range the user
        // can zoom into.
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Shows the whole data range again. */
    public void fitScreen() {
        visibleXRangeMaximum = Float.MAX_VALUE;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws, since the ranges here are recomputed on every draw. MPAndroidChart
        // recomputes its minimum and maximum in this call.
        invalidate();
    }

    protected boolean includeZero() {
        return false;
    }

    private void computeRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = includeZero() ? 0f : Float.MAX_VALUE;
        yMax = includeZero() ? 0f : -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 1f;
        }
        xMax = Math.min(xMax, xMin + visibleXRangeMaximum);
        if (mAxisLeft.isAxisMinCustom()) {
            yMin = mAxisLeft.getAxisMinimum();
        }
        if (mAxisLeft.isAxisMaxCustom()) {
            yMax = mAxisLeft.getAxisMaximum();
        }
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        if (yMax == yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
    }

    protected float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        float dp = getResources().getDisplayMetrics().density;
        left = (mAxisLeft.isEnabled() ? 40 : 12) * dp;
        right = getWidth() - (mAxisRight.isEnabled() ? 40 : 12) * dp;
        top = 16 * dp;
        bottom = getHeight() - (mXAxis.isEnabled() ? 36 : 16) * dp;
        Paint grid = new Paint();
        grid.setColor(Color.LTGRAY);
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float y = yMin + (yMax - yMin) * i / (count - 1);
                canvas.drawText(mAxisLeft.getValueFormatter().getAxisLabel(y, mAxisLeft), left - 4 * dp, py(y), mTextPaint);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, py(y), right, py(y), grid);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(mXAxis.getGranularity(), (xMax - xMin) / mXAxis.getLabelCount());
            step = (float) Math.ceil(step / mXAxis.getGranularity()) * mXAxis.getGranularity();
            for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
                String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), px(x), bottom + 14 * dp);
                canvas.drawText(label, px(x), bottom + 14 * dp, mTextPaint);
                canvas.restore();
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px(x), top, px(x), bottom, grid);
                }
            }
        }
        canvas.drawLine(left, bottom, right, bottom, grid);
        canvas.save();
        canvas.clipRect(left - 8 * dp, top - 16 * dp, right + 8 * dp, bottom);
        drawData(canvas);
        canvas.restore();
    }

    protected abstract void drawData(Canvas canvas);

    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        String text = set.getValueFormatter() != null
                ? set.getValueFormatter().getPointLabel(e)
                : mAxisLeft.getValueFormatter().getPointLabel(e);
        canvas.drawText(text, x, y - 6 * getResources().getDisplayMetrics().density, mTextPaint);
    }
}
