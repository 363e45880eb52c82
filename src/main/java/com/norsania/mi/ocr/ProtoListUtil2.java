/*
 * Returns a mutable copy of the given protobuf list created with the requested capacity.
 */
package com.norsania.mi.ocr;

import androidx.datastore.preferences.protobuf.x;

public final class ProtoListUtil2 {
    public static x.i copyWithCapacity(x.f list, int capacity) {
        return list.mutableCopyWithCapacity_2(capacity);
    }
}
