package com.norsania.mi.ocr;

import java.util.Iterator;

/**
 * A base implementation of {@link Iterator} that does not allow removing any
 * elements.
 */
public abstract class ReadOnlyIterator<E> implements Iterator<E> {

    /**
     * Protected, so only subclasses can create instances.
     */
    protected ReadOnlyIterator() {
    }

    /**
     * Throws {@link UnsupportedOperationException}.
     */
    @Deprecated
    @Override
    public final void remove() {
        // Final, so no subclass can re-enable removal.
        throw new UnsupportedOperationException();
    }
}
