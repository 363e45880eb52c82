/*
 * Adapts a commons-lang3 Functions.FailableConsumer to the newer function.FailableConsumer
 * interface by forwarding accept calls to the wrapped consumer.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableConsumer;

public final class FailableConsumerAdapter implements FailableConsumer {
    public final Functions.FailableConsumer consumer;

    public FailableConsumerAdapter(Functions.FailableConsumer fc) {
        consumer = fc;
    }

    @Override
    public final void accept(Object obj) throws Throwable {
        consumer.accept(obj);
    }

    /**
     * Chaining goes through ConsumerChain.compose, with this adapter as the first consumer and fc
     * as the second.
     */
    @Override
    public FailableConsumer andThen(FailableConsumer fc) {
        return ConsumerChain.compose(this, fc);
    }

}
