/*
 * Combines two FailableLongUnaryOperator instances into one operator over long values. The first
 * and second operators are stored on construction and handed, with the input, to
 * LongOperatorSupport each time applyAsLong runs. The andThen and compose calls pass this combined
 * operator and the new one to LongOperatorSupport, so further chaining nests the pair inside a new
 * operator.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class ComposedLongOperator implements FailableLongUnaryOperator {
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    public ComposedLongOperator(FailableLongUnaryOperator failableLongUnaryOperator, FailableLongUnaryOperator failableLongUnaryOperator2) {
        this.first = failableLongUnaryOperator;
        this.second = failableLongUnaryOperator2;
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return LongOperatorSupport.andThen(this, failableLongUnaryOperator);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final long applyAsLong(long j) {
        // Neither stored operator runs here directly; the order in which first and second are
        // applied is left to applyChained.
        return LongOperatorSupport.applyChained(this.first, this.second, j);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return LongOperatorSupport.compose(this, failableLongUnaryOperator);
    }
}
