/*
 * Sorts the given list in place with the stored comparator and returns that same list, so the
 * caller's list is changed, not copied.
 */
package com.norsania.mi.ocr;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListSorter<T> implements Transformer<List<T>, List<T>> {
    final Comparator<? super T> comparator;

    public ListSorter(final Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    @Override // Transformer
    public List<T> apply(final List<T> obj) {
        Collections.sort(obj, this.comparator);
        return obj;
    }
}
