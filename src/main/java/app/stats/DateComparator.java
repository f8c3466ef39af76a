package app.stats;

import app.model.DataPoint;

import java.util.Comparator;

/**
 * Orders DataPoints oldest first by timestamp parsed as a long.
 */
public final class DateComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(Long.parseLong(((DataPoint) obj).date), Long.parseLong(((DataPoint) obj2).date));
    }
}
