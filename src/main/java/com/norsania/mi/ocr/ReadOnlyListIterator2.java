package com.norsania.mi.ocr;

import java.util.ListIterator;

/**
 * A list iterator that rejects {@link #add} and {@link #set}.
 */
public abstract class ReadOnlyListIterator2 extends UnmodifiableIterator implements ListIterator
{
    /** Constructor only for use by subclasses. */
    protected ReadOnlyListIterator2() {}

    @Deprecated
    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
