package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongToIntFunction;

/**
 * Provides utility functions for {@link FailableLongToIntFunction}s.
 */
public final class FailableLongToIntFunctions {
    static {
        FailableLongToIntFunction function = FailableLongToIntFunction.NOP;
    }

    /**
     * Function that returns {@code 0}.
     *
     * @param l the input long.
     * @return zero.
     */
    public static int alwaysZero(final long l) {
        return 0;
    }

    /**
     * Returns the no-op function, which always returns {@code 0}.
     * @return the no-op {@link FailableLongToIntFunction}.
     * @param <E> The kind of thrown exception or error.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Throwable> FailableLongToIntFunction<E> nopFunction() {
        return FailableLongToIntFunction.NOP;
    }

}
