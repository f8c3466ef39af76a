package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** NDTI values with two decimals. */
public final class TwoDecimalFormatterAlt extends ValueFormatter {
    public TwoDecimalFormatterAlt() {
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
