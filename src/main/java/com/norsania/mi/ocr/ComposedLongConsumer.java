/*
 * Holds two long consumers as a pair and hands both, with each incoming value, to the static
 * helpers in FailableLongConsumers for accepting and for chaining a further consumer.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class ComposedLongConsumer implements FailableLongConsumer {
    /**
     * Both fields are public and final, set once in the constructor.
     */
    public final FailableLongConsumer first;
    public final FailableLongConsumer second;

    public ComposedLongConsumer(FailableLongConsumer first, FailableLongConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(long value) {
        FailableLongConsumers.accept(this.first, this.second, value);
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return FailableLongConsumers.andThen(this, consumer);
    }
}
