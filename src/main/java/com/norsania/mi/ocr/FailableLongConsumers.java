package com.norsania.mi.ocr;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableLongConsumer;

/**
 * The chaining of failable long consumers, and the consumer that does nothing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class FailableLongConsumers {
    private FailableLongConsumers() {
    }

    static FailableLongConsumer andThen(FailableLongConsumer first, FailableLongConsumer after) {
        return new ComposedLongConsumer(first, after);
    }

    /** The first consumer, then the second; what either throws is passed on unchanged. */
    static void accept(FailableLongConsumer first, FailableLongConsumer second, long value) {
        try {
            first.accept(value);
            second.accept(value);
        } catch (Throwable t) {
            ExceptionUtils.rethrow(t);
        }
    }

    /** The consumer that does nothing with the value. */
    static void consume(long value) {
    }
}
