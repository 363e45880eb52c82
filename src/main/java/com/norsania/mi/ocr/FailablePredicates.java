package com.norsania.mi.ocr;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailablePredicate;

/**
 * The composition of failable predicates: a composed predicate holds when both of its parts hold.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class FailablePredicates {
    private FailablePredicates() {
    }

    static FailablePredicate and(FailablePredicate first, FailablePredicate second) {
        return new ComposedFailablePredicate(first, second);
    }

    static FailablePredicate or(FailablePredicate first, FailablePredicate second) {
        return value -> first.test(value) || second.test(value);
    }

    static FailablePredicate negate(FailablePredicate predicate) {
        return value -> !predicate.test(value);
    }

    /** Both tests; what either throws is passed on unchanged. */
    static boolean test(FailablePredicate first, FailablePredicate second, Object value) {
        try {
            return first.test(value) && second.test(value);
        } catch (Throwable t) {
            return ExceptionUtils.rethrow(t);
        }
    }
}
