package com.norlelio.renletia.navDrawer;

import app.model.DataPoint;

import java.util.Comparator;

public final class FarmEntryComparatorOne implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        DataPoint s1 = (DataPoint) o1;
        DataPoint s2 = (DataPoint) o2;
        // Sorts DataPoints by ascending numeric timestamp; non-numeric timestamps throw
        // NumberFormatException.
        return Long.compare(Long.parseLong(s1.date), Long.parseLong(s2.date));
    }
}
