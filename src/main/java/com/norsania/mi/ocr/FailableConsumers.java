package com.norsania.mi.ocr;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableConsumer;

/**
 * The chaining of failable consumers.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class FailableConsumers {
    private FailableConsumers() {
    }

    /** The first consumer, then the second; what either throws is passed on unchanged. */
    static FailableConsumer andThen(FailableConsumer first, FailableConsumer after) {
        return value -> {
            try {
                first.accept(value);
                after.accept(value);
            } catch (Throwable t) {
                ExceptionUtils.rethrow(t);
            }
        };
    }
}
