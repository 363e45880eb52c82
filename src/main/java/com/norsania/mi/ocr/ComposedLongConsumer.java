package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class ComposedLongConsumer implements FailableLongConsumer {
    public final FailableLongConsumer first;
    public final FailableLongConsumer second;

    public ComposedLongConsumer(FailableLongConsumer failableLongConsumer, FailableLongConsumer failableLongConsumer2) {
        this.first = failableLongConsumer;
        this.second = failableLongConsumer2;
    }

    @Override
    public final void accept(long highlightColor) {
        FailableLongConsumers.accept(this.first, this.second, highlightColor);
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return FailableLongConsumers.andThen(this, consumer);
    }
}
