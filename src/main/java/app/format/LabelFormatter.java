/*
 * Joins strings for labels; any spacing must already be in label, and a null value prints as
 * "null".
 */
package app.format;

/** Joins a label and its value, e.g. ("Version ", "2.1") gives "Version 2.1". */
public final class LabelFormatter {
    private LabelFormatter() {
    }

    public static String format(String label, String value) {
        return label + value;
    }
}
