package com.norsania.mi.ocr;

import java.util.List;

public final class ListUtils {

    // Returns a list holding the one given element.
    public static List listOf(Object element) {
        // The returned list is unmodifiable, and the raw List type gives no element typing.
        return ImmutableLists.toUnmodifiableList(new Object[]{element});
    }
}
