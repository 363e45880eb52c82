package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/**
 * A composition of two {@link FailableIntUnaryOperator}s.
 */
public final class ComposedIntOperator implements FailableIntUnaryOperator {

    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    /**
     * Constructs a new instance with the given operators.
     *
     * @param f1 first operator
     * @param f2 second operator
     */
    public ComposedIntOperator(final FailableIntUnaryOperator f1, final FailableIntUnaryOperator f2) {
        // Both operators are stored as given; null is not rejected here.
        this.first = f1;
        this.second = f2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FailableIntUnaryOperator andThen(final FailableIntUnaryOperator after) {
        // Composition is delegated to IntOperatorSupport so all composed operators share one
        // chaining rule.
        return IntOperatorSupport.andThen(this, after);
    }

    /**
     * Applies this function to the given argument.
     *
     * @param i the function argument
     * @return the function result
     */
    @Override
    public final int applyAsInt(final int i) {
        // Declared final so subclasses cannot change how first and second are combined.
        return IntOperatorSupport.applyComposed(first, second, i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FailableIntUnaryOperator compose(final FailableIntUnaryOperator before) {
        return IntOperatorSupport.compose(this, before);
    }

}
