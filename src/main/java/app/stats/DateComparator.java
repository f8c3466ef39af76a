/*
 * Orders DataPoint objects by their date strings, parsed as long numbers and compared numerically.
 */
package app.stats;

import app.model.DataPoint;

import java.util.Comparator;

public final class DateComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(Long.parseLong(((DataPoint) first).date), Long.parseLong(((DataPoint) second).date));
    }
}
