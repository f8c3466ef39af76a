/*
 * Provides removal by position and size for a list stored in a circular array. It reads and
 * updates the RingBuffer's head, count and elements directly, so it works only when the instance
 * is a RingBuffer. Removing at either end goes to the buffer's own end operations. Removing from
 * the middle shifts the shorter side of the ring by one slot and then clears the freed slot.
 */
package app.collections;

import app.lists.ListsKt;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractRingList<E> extends AbstractList<E> implements List<E> {
    @Override
    public final E remove(int i) {
        RingBuffer ringBuffer = (RingBuffer) this;
        int size = ringBuffer.size();
        // Any index outside 0 until size skips to the IndexOutOfBoundsException below.
        if (i >= 0 && i < size) {
            Object obj = null;
            if (i == ListsKt.lastIndex(ringBuffer)) {
                obj = ringBuffer.removeLast();
            } else if (i == 0) {
                obj = ringBuffer.removeFirst();
            } else {
                // Turns logical position i into its array slot, counting from head.
                int index = ringBuffer.wrapIndex(ringBuffer.head + i);
                Object element = ringBuffer.elements[index];
                // Shift the shorter side of the ring over the removed slot
                if (i < (ringBuffer.size() >> 1)) {
                    int head = ringBuffer.head;
                    // Example: capacity 8, head 6, size 5 and i 1 give slot 7, which is not below
                    // head, so slot 6 moves into 7, slot 6 is cleared and head advances to 7.
                    if (index >= head) {
                        ArrayUtilsKt.copyRange(ringBuffer.elements, ringBuffer.elements, head + 1, head, index);
                    } else {
                        // Here the run from head wraps past the array end: the slots before index
                        // shift up, the last array slot carries into slot 0, and then the part
                        // from head shifts up.
                        ArrayUtilsKt.copyRange(ringBuffer.elements, ringBuffer.elements, 1, 0, index);
                        Object[] array = ringBuffer.elements;
                        array[0] = array[array.length - 1];
                        int currentHead = ringBuffer.head;
                        ArrayUtilsKt.copyRange(array, array, currentHead + 1, currentHead, array.length - 1);
                    }
                    Object[] array = ringBuffer.elements;
                    int oldHead = ringBuffer.head;
                    // The vacated head slot is cleared so it keeps no stale reference once head
                    // moves forward.
                    array[oldHead] = null;
                    ringBuffer.head = ringBuffer.nextIndex(oldHead);
                } else {
                    int head = ringBuffer.head;
                    // Array slot that holds the last element.
                    int tailIndex = ringBuffer.wrapIndex(ListsKt.lastIndex(ringBuffer) + head);
                    // Example: capacity 8, head 6, size 6 and i 3 give slot 1 and tail slot 3, so
                    // slots 2 and 3 move down to 1 and 2 and slot 3 is cleared.
                    if (index <= tailIndex) {
                        Object[] array = ringBuffer.elements;
                        ArrayUtilsKt.copyRange(array, array, index, index + 1, tailIndex + 1);
                    } else {
                        ArrayUtilsKt.copyRange(ringBuffer.elements, ringBuffer.elements, index, index + 1, ringBuffer.elements.length);
                        Object[] array = ringBuffer.elements;
                        array[array.length - 1] = array[0];
                        ArrayUtilsKt.copyRange(array, array, 0, 1, tailIndex + 1);
                    }
                    ringBuffer.elements[tailIndex] = null;
                }
                // The end branches do not change count in this method.
                ringBuffer.count--;
                obj = element;
            }
            return (E) obj;
        }
        throw new IndexOutOfBoundsException("index: " + i + ", size: " + size);
    }

    @Override
    public final int size() {
        return ((RingBuffer) this).count;
    }
}
