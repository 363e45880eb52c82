/*
 * Adapts FailableLongConsumer onto static helpers: accept forwards each value to
 * FailableLongConsumers.consume, and andThen passes this and the given consumer to
 * FailableLongConsumers.andThen.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class LongConsumerWrapper implements FailableLongConsumer {
    @Override
    public final void accept(long value) {
        FailableLongConsumers.consume(value);
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer fn) {
        return FailableLongConsumers.andThen(this, fn);
    }
}
