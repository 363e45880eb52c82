/*
 * Hands out the commons-lang3 no-op FailableObjDoubleConsumer, typed to whatever the caller asks
 * for. acceptDouble likewise ignores its target and its value.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableObjDoubleConsumer;

public final class FailableObjDoubleConsumers {
    static {
        FailableObjDoubleConsumer consumer = FailableObjDoubleConsumer.NOP;
    }

    public static <T, E extends Throwable> FailableObjDoubleConsumer<T, E> nopConsumer() {
        return FailableObjDoubleConsumer.NOP;
    }

    public static void acceptDouble(Object target, double value) {
    }
}
