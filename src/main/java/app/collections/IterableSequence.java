/*
 * Adapts an Iterable to a Kotlin Sequence; each iterator call asks the wrapped iterable for a new
 * iterator.
 */
package app.collections;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class IterableSequence implements Sequence<Object> {
    public final Iterable iterable;

    public IterableSequence(Iterable<Object> iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
