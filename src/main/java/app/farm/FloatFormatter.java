/*
 * Formats chart rainfall values with at most one decimal: 12.0 gives "12" and 12.34 gives "12.3",
 * using the default locale's separator.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Rainfall in mm, without trailing zeros. */
public final class FloatFormatter extends ValueFormatter {
    public FloatFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return new java.text.DecimalFormat("0.#").format(value);
    }
}
