package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Every method forwards to DoublePredicates. test hands over only the value, never this instance.
 */
public final class DoubleTruePredicate implements FailableDoublePredicate {
    @Override
    public FailableDoublePredicate and(FailableDoublePredicate predicate2) {
        return DoublePredicates.and(this, predicate2);
    }

    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicates.negate(this);
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate predicate2) {
        return DoublePredicates.or(this, predicate2);
    }

    @Override
    public final boolean test(double aDouble) {
        return DoublePredicates.test(aDouble);
    }
}
