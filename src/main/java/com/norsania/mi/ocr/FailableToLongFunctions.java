/*
 * Hands out the commons-lang3 no-op FailableToLongFunction, typed to whatever the caller asks for.
 * applyAsLong likewise ignores its target argument.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableToLongFunction;

public final class FailableToLongFunctions {
    static {
        FailableToLongFunction function = FailableToLongFunction.NOP;
    }

    public static <T, E extends Throwable> FailableToLongFunction<T, E> nopFunction() {
        return FailableToLongFunction.NOP;
    }

    // Always returns 0.
    public static long applyAsLong(Object target) {
        return 0L;
    }
}
