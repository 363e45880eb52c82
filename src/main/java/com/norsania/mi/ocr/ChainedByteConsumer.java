/*
 * Joins two ByteConsumer instances into one consumer that hands each byte to the
 * ByteConsumers.acceptBoth helper together with both of them. Chaining another consumer wraps this
 * pair again through ByteConsumers.compose.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.ByteConsumer;

public final class ChainedByteConsumer implements ByteConsumer {
    public final ByteConsumer first;
    public final ByteConsumer second;

    public ChainedByteConsumer(ByteConsumer consumer, ByteConsumer next) {
        this.first = consumer;
        this.second = next;
    }

    @Override // org.apache.commons.lang3.function.ByteConsumer
    public final void accept(byte value) {
        ByteConsumers.acceptBoth(this.first, this.second, value);
    }

    @Override // org.apache.commons.lang3.function.ByteConsumer
    public ByteConsumer andThen(ByteConsumer next) {
        return ByteConsumers.compose(this, next);
    }
}
