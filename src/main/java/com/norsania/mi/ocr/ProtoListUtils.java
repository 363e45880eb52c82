/*
 * Returns whatever the list's mutableCopyWithCapacity_2 gives for the capacity, with no checks of
 * its own, so a null list throws NullPointerException.
 */
package com.norsania.mi.ocr;

public final class ProtoListUtils {
	public static com.google.crypto.tink.shaded.protobuf.x.i copyWithCapacity(com.google.crypto.tink.shaded.protobuf.x.a list, int capacity) {
		return list.mutableCopyWithCapacity_2(capacity);
    }
}
