/*
 * Exposes the commons-lang3 no-op double-to-int function, and applyNop returns 0 for any input
 * without calling it.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableDoubleToIntFunction;

public final class FailableDoubleToIntHelper {

    static {
        @SuppressWarnings("rawtypes")
        FailableDoubleToIntFunction function = FailableDoubleToIntFunction.NOP;
    }

    /** Result of the no-op function for any input. */
    public static int applyNop(double value) {
        return 0;
    }

    /**
     * The shared NOP instance is returned for every exception type E, which is why the unchecked
     * suppression is needed.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Throwable> FailableDoubleToIntFunction<E> nop() {
        return FailableDoubleToIntFunction.NOP;
    }
}
