package com.norsania.mi.ocr;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/**
 * The chaining of failable int operators: a composed operator applies its first part, then its
 * second.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class IntOperatorSupport {
    private IntOperatorSupport() {
    }

    static FailableIntUnaryOperator andThen(FailableIntUnaryOperator first, FailableIntUnaryOperator after) {
        return new ComposedIntOperator(first, after);
    }

    static FailableIntUnaryOperator compose(FailableIntUnaryOperator operator, FailableIntUnaryOperator before) {
        return new ComposedIntOperator(before, operator);
    }

    /** second(first(value)); what either throws is passed on unchanged. */
    static int applyComposed(FailableIntUnaryOperator first, FailableIntUnaryOperator second, int value) {
        try {
            return second.applyAsInt(first.applyAsInt(value));
        } catch (Throwable t) {
            return ExceptionUtils.rethrow(t);
        }
    }
}
