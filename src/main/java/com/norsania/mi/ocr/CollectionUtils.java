package com.norsania.mi.ocr;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Small helpers for building collections.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** An unmodifiable set of the given items, in their order. */
    public static <T> Set<T> of(T[] items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }
}
