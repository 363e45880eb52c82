package com.norsania.mi.ocr;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

/** The bodies of the failable two-argument functions of this package: chaining, and the function that gives null. */
final class BiFunctionSupport {

    private BiFunctionSupport() {
    }

    /** A function that applies first, then after to its result. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static FailableBiFunction compose(FailableBiFunction first, FailableFunction after) {
        Objects.requireNonNull(after);
        return (t, u) -> after.apply(first.apply(t, u));
    }

    /** The function that ignores both arguments and gives null. */
    static Object evaluate(Object t, Object u) {
        return null;
    }
}
