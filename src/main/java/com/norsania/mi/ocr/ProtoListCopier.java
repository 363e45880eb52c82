/*
 * Delegates to the source list's mutableCopyWithCapacity_2, passing the requested capacity through
 * unchanged.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.x;

public final class ProtoListCopier {

  public static x.i copyWithCapacity(x.h sourceList, int capacity) {
    return sourceList.mutableCopyWithCapacity_2(capacity);
  }
}
