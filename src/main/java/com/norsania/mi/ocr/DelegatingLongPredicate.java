/*
 * Wraps a FailableLongPredicate so that testing and the and, or and negate combinators all go
 * through LongPredicateUtil.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class DelegatingLongPredicate<E extends Throwable> implements FailableLongPredicate<E> {

    public final FailableLongPredicate<E> predicate;

    public DelegatingLongPredicate(final FailableLongPredicate<E> predicate) {
        this.predicate = predicate;
    }

    @Override
    public FailableLongPredicate<E> and(FailableLongPredicate<E> other) {
        // Combinators pass this wrapper rather than the wrapped predicate, so the combined result
        // keeps testing through LongPredicateUtil.test.
        return LongPredicateUtil.and(this, other);
    }

    @Override
    public FailableLongPredicate<E> negate() {
        return LongPredicateUtil.negate(this);
    }

    @Override
    public FailableLongPredicate<E> or(FailableLongPredicate<E> other) {
        return LongPredicateUtil.or(this, other);
    }

    @Override
    public final boolean test(final long input) throws E {
        return LongPredicateUtil.test(predicate, input);
    }
}
