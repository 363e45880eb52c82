/*
 * Wraps a raw Predicate as an ObjectPredicate, casting each tested object to ClipData.Item before
 * delegating to it; and, negate and or hand this instance to PredicateOps to build the combined
 * predicate.
 */
package com.norsania.mi.ocr;

import android.content.ClipData;

import java.util.function.Predicate;

/**
 * Predicate over {@link ClipData.Item} values that delegates to a {@link Predicate}.
 */
public final class ClipItemPredicate implements ObjectPredicate {

    public final Predicate predicate;

    public ClipItemPredicate(Predicate predicate) {
        this.predicate = predicate;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ObjectPredicate and(ObjectPredicate other) {
        return PredicateOps.and(this, other);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ObjectPredicate negate() {
        return PredicateOps.wrap(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ObjectPredicate or(ObjectPredicate other) {
        return PredicateOps.or(this, other);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean test(Object parameter) {
        // A non-Item argument throws ClassCastException, while null passes the cast and reaches
        // the wrapped predicate.
        return predicate.test((ClipData.Item) parameter);
    }
}
