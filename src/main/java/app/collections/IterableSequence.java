package app.collections;

import app.sequences.ElementSequence;

import java.util.Iterator;

public final class IterableSequence implements ElementSequence<Object> {
    public final Iterable iterable;

    public IterableSequence(Iterable<Object> iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
