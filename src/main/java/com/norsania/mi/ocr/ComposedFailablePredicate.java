/*
 * Holds two FailablePredicate operands and hands every call to static helpers in
 * FailablePredicates. The test method passes both stored operands and the object. The and, or and
 * negate methods pass this instance, so each further composition wraps this pair as a whole rather
 * than its parts.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailablePredicate;

public final class ComposedFailablePredicate implements FailablePredicate {
        @Override
        public final boolean test(Object object) {
            return FailablePredicates.test(first, second, object);
        }

        @Override
        public final FailablePredicate and(FailablePredicate failablePredicate) {
            return FailablePredicates.and(this, failablePredicate);
        }

        @Override
        public final FailablePredicate negate() {
            return FailablePredicates.negate(this);
        }

        @Override
        public final FailablePredicate or(FailablePredicate failablePredicate) {
            return FailablePredicates.or(this, failablePredicate);
        }

        /**
         * Both operands are public and final, set once by the constructor; neither is checked for
         * null here.
         */
        public final FailablePredicate first;
        public final FailablePredicate second;

        public ComposedFailablePredicate(FailablePredicate first, FailablePredicate second) {
            this.first = first;
            this.second = second;
        }
    }
