package com.norsania.mi.ocr;

public final class ObjectUtil extends ObjectUtilBase {
  public static boolean equal(Object a, Object b) {
    // Null-safe equality: two nulls are equal, while null and non-null are not.
    return a == b || (a != null && a.equals(b));
  }
}
