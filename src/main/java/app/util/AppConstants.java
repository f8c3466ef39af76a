/*
 * Holds three fixed String arrays of variety names, one per crop that has varieties, each ending
 * with an Other entry for a variety not in the list; the private constructor prevents instances.
 */
package app.util;

/** Fixed variety lists offered for the crops that have varieties (first entry is the default). */
public final class AppConstants {

    public static final String[] RICE_VARIETIES = {
            "Sona Masuri", "IR 64", "Swarna", "MTU 1010", "BPT 5204", "Jaya", "Pusa 44", "Other"
    };

    public static final String[] BASMATI_VARIETIES = {
            "Pusa Basmati 1121", "Pusa Basmati 1509", "Pusa Basmati 1", "Basmati 370", "Taraori Basmati",
            "CSR 30", "Other"
    };

    public static final String[] DATE_VARIETIES = {
            "Barhee", "Medjool", "Khalas", "Khadrawy", "Halawy", "Zahidi", "Other"
    };

    private AppConstants() {
    }
}
