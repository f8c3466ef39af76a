/*
 * Formats LSWI chart values with exactly one decimal: 3 gives "3.0", and 0.25 gives "0.2" because
 * DecimalFormat rounds half to even.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** LSWI values with one decimal. */
public final class OneDecimalFormatter extends ValueFormatter {
    public OneDecimalFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return new java.text.DecimalFormat("0.0").format(value);
    }
}
