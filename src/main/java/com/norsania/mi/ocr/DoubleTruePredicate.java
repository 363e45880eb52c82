/*
 * Implements the failable double predicate by handing every operation to DoublePredicates: and, or
 * and negate pass this instance as the left operand, while test passes only the value.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class DoubleTruePredicate implements FailableDoublePredicate {
    @Override
    public FailableDoublePredicate and(FailableDoublePredicate other) {
        return DoublePredicates.and(this, other);
    }

    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicates.negate(this);
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate other) {
        return DoublePredicates.or(this, other);
    }

    @Override
    public final boolean test(double aDouble) {
        return DoublePredicates.test(aDouble);
    }
}
