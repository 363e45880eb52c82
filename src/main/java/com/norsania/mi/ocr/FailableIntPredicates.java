/*
 * Builds and evaluates Commons Lang FailableIntPredicate values. The and, or and negate factories
 * wrap their operands in AndIntPredicate, OrIntPredicate or IntPredicateWrapper. The test methods
 * instead apply the logic at once with Java's short-circuit operators, and any Throwable a
 * predicate throws passes straight to the caller. The shared TRUE and FALSE predicates are
 * returned through generic accessors typed to the caller's exception type.
 */
package com.norsania.mi.ocr;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class FailableIntPredicates {
    static {
        // Reading FALSE here makes the FailableIntPredicate interface initialize together with
        // this class.
        FailableIntPredicate failableintpredicate = FailableIntPredicate.FALSE;
    }

    public static FailableIntPredicate and(FailableIntPredicate failableintpredicate, FailableIntPredicate failableintpredicate1) {
        // Only the second operand is null-checked, here and in or; the first is handed to the
        // constructor as is.
        Objects.requireNonNull(failableintpredicate1);
        return new AndIntPredicate(failableintpredicate, failableintpredicate1);
    }

    public static FailableIntPredicate negate(FailableIntPredicate failableintpredicate) {
        return new IntPredicateWrapper(failableintpredicate);
    }

    public static FailableIntPredicate or(FailableIntPredicate failableintpredicate, FailableIntPredicate failableintpredicate1) {
        Objects.requireNonNull(failableintpredicate1);
        return new OrIntPredicate(failableintpredicate, failableintpredicate1);
    }

    public static boolean testAnd(FailableIntPredicate failableintpredicate, FailableIntPredicate failableintpredicate1, int i) throws Throwable {
        boolean flag;
        // && short-circuits, so if the first predicate is false for i = 3 the result is false and
        // the second is never called, skipping its side effects and exceptions.
        if (failableintpredicate.test(i) && failableintpredicate1.test(i)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean testNegated(FailableIntPredicate failableintpredicate, int i) throws Throwable {
        boolean flag;
        if (!failableintpredicate.test(i)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean testOr(FailableIntPredicate failableintpredicate, FailableIntPredicate failableintpredicate1, int i) throws Throwable {
        boolean flag;
        // || short-circuits, so a true first result returns true without calling the second
        // predicate.
        if (failableintpredicate.test(i) || failableintpredicate1.test(i)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static <E extends Throwable> FailableIntPredicate<E> falsePredicate() {
        return FailableIntPredicate.FALSE;
    }

    /**
     * Take no predicate and ignore i; the result is fixed.
     */
    public static boolean testFalse(int i) {
        return false;
    }

    public static boolean testTrue(int i) {
        return true;
    }

    public static <E extends Throwable> FailableIntPredicate<E> truePredicate() {
        return FailableIntPredicate.TRUE;
    }
}
