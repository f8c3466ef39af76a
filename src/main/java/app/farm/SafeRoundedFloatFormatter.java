/*
 * Formats the optimal soil moisture line's labels with one decimal.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** The optimal soil moisture line: one decimal, nothing for a missing value. */
public final class SafeRoundedFloatFormatter extends ValueFormatter {
    public SafeRoundedFloatFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        // NaN gives an empty label instead of DecimalFormat's NaN symbol, while 12.34 gives
        // "12.3".
        return Float.isNaN(value) ? "" : new java.text.DecimalFormat("0.0").format(value);
    }
}
