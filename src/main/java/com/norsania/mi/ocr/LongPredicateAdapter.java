/*
 * Implements Commons Lang's FailableLongPredicate by routing and, or, negate and test to static
 * LongPredicateUtil helpers. This adapter is passed as the left operand in the combining calls.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class LongPredicateAdapter implements FailableLongPredicate {

    @Override
    public FailableLongPredicate and(final FailableLongPredicate p) {
        return LongPredicateUtil.and(this, p);
    }

    @Override
    public FailableLongPredicate negate() {
        return LongPredicateUtil.negate(this);
    }

    @Override
    public FailableLongPredicate or(final FailableLongPredicate p) {
        return LongPredicateUtil.or(this, p);
    }

    @Override
    public final boolean test(final long value) {
        return LongPredicateUtil.test(value);
    }
}
