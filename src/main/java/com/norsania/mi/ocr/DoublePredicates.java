package com.norsania.mi.ocr;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * The composition of failable double predicates: and, or, negate, and the always-true test.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class DoublePredicates {
    private DoublePredicates() {
    }

    static FailableDoublePredicate and(FailableDoublePredicate first, FailableDoublePredicate second) {
        return new ComposedDoublePredicate(first, second);
    }

    static FailableDoublePredicate or(FailableDoublePredicate first, FailableDoublePredicate second) {
        return value -> first.test(value) || second.test(value);
    }

    static FailableDoublePredicate negate(FailableDoublePredicate predicate) {
        return value -> !predicate.test(value);
    }

    /** The always-true predicate's test. */
    static boolean test(double value) {
        return true;
    }

    /** Both tests; what either throws is passed on unchanged. */
    static boolean andTest(FailableDoublePredicate first, FailableDoublePredicate second, double value) {
        try {
            return first.test(value) && second.test(value);
        } catch (Throwable t) {
            return ExceptionUtils.rethrow(t);
        }
    }
}
