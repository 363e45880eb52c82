/*
 * Copies an array into a new list and wraps it as unmodifiable, so later array changes don't reach
 * it.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Static utility methods pertaining to immutable {@link List} instances.
 */
public final class ImmutableLists {

    public static <T> List<T> toUnmodifiableList(T[] source) {
        List<T> listThatIsImmutable = new ArrayList<>(source.length);
        for (T element : source) {
            // A null element throws NullPointerException and no list is returned; an empty array
            // gives an empty list.
            listThatIsImmutable.add(Objects.requireNonNull(element));
        }

        return Collections.unmodifiableList(listThatIsImmutable);
    }
}
