/*
 * Adapts a FailableRunnable to a FailableConsumer. accept casts its argument to Instant and hands
 * it with the stored runnable to DurationUtils.a, and andThen delegates chaining to ConsumerUtil.
 */
package com.norsania.mi.ocr;

import java.time.Instant;

import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.time.DurationUtils;

public final class RunnableConsumer implements FailableConsumer
{
    public final FailableRunnable runnable;
    
    public RunnableConsumer(final FailableRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final void accept(final Object o) {
        // Any argument that is not an Instant (null aside) throws ClassCastException here.
        DurationUtils.a(this.runnable, (Instant)o);
    }
    
    @Override
    public FailableConsumer andThen(final FailableConsumer failableConsumer) {
        return ConsumerUtil.andThen(this, failableConsumer);
    }
}
