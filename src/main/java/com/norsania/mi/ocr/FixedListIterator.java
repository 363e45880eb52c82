package com.norsania.mi.ocr;

import java.util.ListIterator;

/**
 * A read-only {@link ListIterator}: it extends {@link ReadOnlyIterator} and rejects
 * the modifying operations of {@link ListIterator}.
 */
public abstract class FixedListIterator extends ReadOnlyIterator implements ListIterator {

    /**
     * Subclasses supply the navigation methods of ListIterator.
     */
    protected FixedListIterator() {
        super();
    }

    /**
     * Adding is not supported and will always result in an
     * {@link UnsupportedOperationException} being thrown.
     *
     * @throws UnsupportedOperationException when invoked.
     */
    @Override
    @Deprecated
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    /**
     * Setting is not supported and will always result in an
     * {@link UnsupportedOperationException} being thrown.
     *
     * @throws UnsupportedOperationException when invoked.
     */
    @Override
    @Deprecated
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
