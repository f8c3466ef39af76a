/*
 * Gives a collection's real size, and 10 for any other iterable.
 */
package app.collections;

import app.lists.ListsKt;

import java.util.Collection;

public class IterableSizeKt extends ListsKt {
    public static final int sizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
