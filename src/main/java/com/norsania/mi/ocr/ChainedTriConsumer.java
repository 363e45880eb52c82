/*
 * Combines two TriConsumers into one: accept hands both stored consumers and the three arguments
 * to TriConsumers.acceptBoth, and andThen chains a further consumer through TriConsumers.andThen.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.TriConsumer;

public final class ChainedTriConsumer implements TriConsumer {
    public final TriConsumer first, second;

    public ChainedTriConsumer(TriConsumer first, TriConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object first, Object second, Object third) {
        TriConsumers.acceptBoth(this.first, this.second, first, second, third);
    }

    @Override
    public TriConsumer andThen(TriConsumer after) {
        return TriConsumers.andThen(this, after);
    }
}
