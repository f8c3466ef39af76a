/*
 * Chart value formatter with a fixed number of decimals.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** NDCI and NDTI values with two decimals. */
public final class TwoDecimalFormatter extends ValueFormatter {
    public TwoDecimalFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        // Locale.US keeps a dot separator on every device language; 0.456 becomes "0.46".
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
