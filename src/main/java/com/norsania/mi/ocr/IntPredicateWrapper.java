/*
 * Wraps a FailableIntPredicate. Its and, or and negate build on the wrapper itself through
 * FailableIntPredicates, so composed predicates still test through this wrapper.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * 修饰目标IntPredicate
 *
 */
public final class IntPredicateWrapper implements FailableIntPredicate {

    public final FailableIntPredicate predicate;

    /**
     * 构造IntPredicateWrapper
     *
     * @param predicate 被修饰的目标IntPredicate
     */
    public IntPredicateWrapper(FailableIntPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate predicate) {
        return FailableIntPredicates.and(this, predicate);
    }

    @Override
    public FailableIntPredicate negate() {
        return FailableIntPredicates.negate(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate predicate) {
        return FailableIntPredicates.or(this, predicate);
    }

    @Override
    public final boolean test(int value) {
        // Delegates to FailableIntPredicates.testNegated with the wrapped predicate and value.
        return FailableIntPredicates.testNegated(predicate, value);
    }

}
