/*
 * Adds every element of a list to a target collection through its addAll.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.List;

public class CollectionExtensionsKt extends CollectionsBaseKt {
    public static final <T> void addAllTo(List<? extends T> list, AbstractCollection<? super T> abstractCollection) {
        abstractCollection.addAll(list);
    }
}
