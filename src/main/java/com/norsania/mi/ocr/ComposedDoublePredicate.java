package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Composes two predicates into one.
 *
 * @see DoublePredicates
 */
public final class ComposedDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    /**
     * Create a new instance to compose the two given predicates.
     *
     * @param first  The first predicate
     * @param second The second predicate
     */
    public ComposedDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }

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
    public final boolean test(double value) {
        return DoublePredicates.andTest(first, second, value);
    }
}
