/*
 * Makes any subclass's ListIterator read-only: add and set are final and always throw
 * UnsupportedOperationException.
 */
package com.norsania.mi.ocr;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {

    protected ReadOnlyListIterator() {
    }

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
