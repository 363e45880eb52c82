/*
 * Base for read-only collections. Every mutator is final and throws UnsupportedOperationException,
 * and iteration comes from the abstract createIterator. toArray is built on the package-private
 * hooks internalArray, internalArrayStart, internalArrayEnd and copyIntoArray.
 */
package com.norsania.mi.ocr;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class AbstractImmutableList<E> extends AbstractCollection<E> implements Serializable {
    private static final Object[] EMPTY_ARRAY = new Object[0];

    AbstractImmutableList() {}

    public abstract IteratorImpl createIterator();

    abstract boolean isPartialView();

    Object[] internalArray() {
        throw null;
    }

    int internalArrayStart() {
        throw null;
    }

    int internalArrayEnd() {
        throw null;
    }

    int copyIntoArray(Object[] array, int i) {
        throw null;
    }

    @Override
    public final Object[] toArray() {
        // For an empty collection no copy is made: length and size are both zero, so the shared
        // empty array itself is returned.
        return toArray(EMPTY_ARRAY);
    }

    /**
     * Follows the Collection.toArray contract. A null argument fails at getClass. A too-small
     * array is replaced by a new one of the same runtime type, filled either from the backing
     * slice when internalArray returns one or by copyIntoArray. A larger array gets null written
     * just after the last element.
     */
    @Override
    public final Object[] toArray(Object[] eArr) {
        eArr.getClass();
        int size = size();
        int length = eArr.length;
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalArrayStart(), internalArrayEnd(), eArr.getClass());
            }
            // Truncating to length 0 first makes the copy to size a fresh array of the same
            // component type that carries none of the caller's old elements.
            eArr = (length != 0 ? Arrays.copyOf(eArr, 0) : eArr);
            eArr = Arrays.copyOf(eArr, size);
        } else if (length > size) {
            eArr[size] = null;
        }
        copyIntoArray(eArr, 0);
        return eArr;
    }

    public ImmutableCollection listIterator() {
        throw null;
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    @Override
    public final Spliterator<E> spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    @Deprecated
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }
}
