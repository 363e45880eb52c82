/*
 * Copies a list with the requested capacity via mutableCopyWithCapacity_2.
 */
package com.norsania.mi.ocr;

public final class ProtoCopyUtils {

    public static com.google.crypto.tink.shaded.protobuf.x.i mutableCopyOf(com.google.crypto.tink.shaded.protobuf.x.g list, int capacity) {
        return list.mutableCopyWithCapacity_2(capacity);
    }
}
