package com.norsania.mi.ocr;

import com.google.common.base.Preconditions;
import java.util.NoSuchElementException;

/**
 * Read-only iterator over indices 0 to size - 1, where subclasses supply elementAt. The cursor
 * stays in [0, size]: next moves it up and previous moves it down.
 */
abstract class IndexedListIterator extends ReadOnlyListIterator2 {

    /**
     * The number of elements this iterator can access.
     */
    private final int size;

    /**
     * The index of the element returned by the next call to {@link #next()}.
     */
    private int cursor;

    /**
     * Returns the element with the specified index. This method is called by {@link #next()} and
     * {@link #previous()}.
     */
    protected abstract Object elementAt(int cursor);

    /**
     * Constructs a new iterator over {@code size} elements, positioned so that {@code next()}
     * returns the element at {@code cursor}.
     *
     * @param cursor the index of the first element that would be returned by a call to {@link
     *               #next()}
     */
    protected IndexedListIterator(int size, int cursor) {
        // cursor may equal size, which positions the iterator at the end so next() throws straight
        // away.
        Preconditions.checkPositionIndex(cursor, size, "index");
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(cursor++);
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement makes previous() return the element just before cursor, so next() followed
        // by previous() yields the same element.
        return elementAt(--cursor);
    }

    @Override
    public final int previousIndex() {
        return cursor - 1;
    }
}
