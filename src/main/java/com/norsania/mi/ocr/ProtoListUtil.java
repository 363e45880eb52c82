/*
 * Passes the capacity to the list's mutableCopyWithCapacity_2 and returns its result unchanged.
 */
package com.norsania.mi.ocr;

public final class ProtoListUtil {
    public static androidx.datastore.preferences.protobuf.x.i copyWithCapacity(androidx.datastore.preferences.protobuf.x.b list, int capacity) {
        return list.mutableCopyWithCapacity_2(capacity);
    }
}
