/*
 * Read-only base collection: add, addAll, clear, remove, removeAll and retainAll are final and
 * throw UnsupportedOperationException. Iteration goes through the subclass's unmodifiableIterator,
 * and toArray fills arrays through internalArray, internalArrayStart, internalArrayEnd and
 * copyIntoArray, which subclasses override.
 */
package com.norsania.mi.ocr;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollection2 extends AbstractCollection implements Serializable {
    /**
     * Shared zero-length array passed by toArray(), so the result is typed Object[] and sized by
     * the two-argument toArray.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];

    ImmutableCollection2() {
    }

    Object[] internalArray() {
        throw null;
    }

    int internalArrayEnd() {
        throw null;
    }

    int internalArrayStart() {
        throw null;
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public ImmutableList asList() {
        throw null;
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    int copyIntoArray(Object[] array, int offset) {
        throw null;
    }

    abstract boolean isPartialView();

    @Override // java.util.AbstractCollection, java.lang.Iterable
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Spliterators.spliterator takes its size from size() and walks iterator(), adding SIZED and
     * SUBSIZED to the given characteristics.
     */
    @Override // java.util.Collection
    public final Spliterator spliterator() {
        // ORDERED | NONNULL | IMMUTABLE
        return Spliterators.spliterator(this, 1296);
    }

    @Override // java.util.AbstractCollection
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    /**
     * Follows the Collection.toArray contract: an array that is large enough is filled in place;
     * otherwise a new array of the same runtime component type is made. For example, with size 3
     * and an array of length 5, three elements are copied and index 3 is set to null to mark the
     * end.
     */
    @Override // java.util.Collection, java.util.AbstractCollection
    public final Object[] toArray(Object[] array) {
        Objects.requireNonNull(array);
        int size = size();
        int length = array.length;
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalArrayStart(), internalArrayEnd(), array.getClass());
            }
            // Truncating to length zero first means the copy of length size starts out all null,
            // with only the component type taken from the caller's array.
            if (length != 0) {
                array = Arrays.copyOf(array, 0);
            }
            array = Arrays.copyOf(array, size);
        } else if (length > size) {
            array[size] = null;
        }
        copyIntoArray(array, 0);
        return array;
    }

    public abstract UnmodifiableIterator unmodifiableIterator();
}
