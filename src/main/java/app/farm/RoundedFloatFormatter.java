/*
 * Formats NDVI chart values with two decimals.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** NDVI values rounded to two decimals. */
public final class RoundedFloatFormatter extends ValueFormatter {
    public RoundedFloatFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        // Math.round rounds halves up before DecimalFormat sees the value, so 0.125 gives "0.13"
        // instead of the half-even "0.12"; 0.4567 gives "0.46".
        return new java.text.DecimalFormat("0.00").format(Math.round(value * 100f) / 100f);
    }
}
