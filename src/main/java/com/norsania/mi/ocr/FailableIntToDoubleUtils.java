/*
 * Gives int-to-double helpers: one returns zero for any argument, and one returns the library's
 * no-op function, typed for any exception class.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableIntToDoubleFunction;

public final class FailableIntToDoubleUtils {
    static {
        FailableIntToDoubleFunction failableIntToDoubleFunction = FailableIntToDoubleFunction.NOP;
    }

    /**
     * The argument is ignored, so zeroDouble(7) and zeroDouble(-1) both return 0.0.
     */
    public static double zeroDouble(int i) {
        return 0.0d;
    }

    public static <E extends Throwable> FailableIntToDoubleFunction<E> nop() {
        return FailableIntToDoubleFunction.NOP;
    }
}
