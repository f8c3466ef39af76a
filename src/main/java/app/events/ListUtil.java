/*
 * Wraps List.get so that a negative index counts from the end: with 4 elements, -1 reads index 3
 * and -4 reads index 0.
 */
package app.events;

import java.util.List;

/** List access where a negative index counts from the end: -1 is the last element. */
public final class ListUtil {
    private ListUtil() {
    }

    public static Object getAt(List list, int index) {
        return list.get(index < 0 ? list.size() + index : index);
    }
}
