/*
 * Compares two FarmItems by farmName with compareToIgnoreCase. A null name is treated as the empty
 * string, so it never throws and sorts before any non-empty name.
 */
package common;

import java.util.Comparator;

import app.model.FarmItem;

/** Orders the home list's farms by name, ignoring case. */
public final class FarmNameComparator implements Comparator<FarmItem> {
    public final int kind;

    public FarmNameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(FarmItem a, FarmItem b) {
        String x = a.farmName == null ? "" : a.farmName;
        String y = b.farmName == null ? "" : b.farmName;
        return x.compareToIgnoreCase(y);
    }
}
