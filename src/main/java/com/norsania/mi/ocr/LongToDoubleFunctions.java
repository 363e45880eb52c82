/*
 * Static helpers for long-to-double functions: zeroValue maps any input to 0.0, and noOpFunction
 * returns the library's shared NOP failable function, cast to the caller's exception type.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongToDoubleFunction;

public final class LongToDoubleFunctions {

    static {
        FailableLongToDoubleFunction<Throwable> failableLongToDoubleFunction = FailableLongToDoubleFunction.NOP;
    }

    public static double zeroValue(long j) {
        return 0.0d;
    }

    public static <E extends Throwable> FailableLongToDoubleFunction<E> noOpFunction() {
        return FailableLongToDoubleFunction.NOP;
    }
}
