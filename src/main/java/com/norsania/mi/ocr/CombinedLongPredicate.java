/*
 * Holds two FailableLongPredicate values and passes all combining work to LongPredicateDefaults,
 * which is called by test as well as by the and, or and negate builders.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class CombinedLongPredicate implements FailableLongPredicate {
  public final FailableLongPredicate first;
  public final FailableLongPredicate second;

  public CombinedLongPredicate(
      final FailableLongPredicate first, final FailableLongPredicate second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public FailableLongPredicate and(final FailableLongPredicate other) {
    return LongPredicateDefaults.and(this, other);
  }

  @Override
  public FailableLongPredicate negate() {
    return LongPredicateDefaults.negate(this);
  }

  @Override
  public FailableLongPredicate or(final FailableLongPredicate other) {
    return LongPredicateDefaults.or(this, other);
  }

  @Override
  public final boolean test(final long value) {
    // How first and second combine for the given value is decided by testCombined, not here.
    return LongPredicateDefaults.testCombined(first, second, value);
  }
}
