/*
 * Maps chart x positions to text labels by list index.
 */
package app.farm;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

/** The x axis label of an entry is the label at its index; other positions stay empty. */
public final class LabelAxisFormatter extends ValueFormatter {
    public final ArrayList<String> labels;

    public LabelAxisFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 2.7 shows label 2 and -0.5 shows the first label; 5
        // with three labels shows nothing.
        int index = (int) value;
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
