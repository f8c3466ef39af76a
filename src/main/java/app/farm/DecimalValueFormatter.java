/*
 * Formats chart values with exactly two decimals, so 0.4567 becomes "0.46"; the decimal separator
 * follows the device locale.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Soil moisture values with two decimals. */
public final class DecimalValueFormatter extends ValueFormatter {
    public DecimalValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return new java.text.DecimalFormat("0.00").format(value);
    }
}
