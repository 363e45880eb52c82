/*
 * Static bridge that applies a LongPredicate to one long value.
 */
package com.norsania.mi.ocr;

import java.util.function.LongPredicate;

public final class LongPredicateHelper {
  public static boolean test(LongPredicate predicate, long value) {
    return predicate.test(value);
  }
}
