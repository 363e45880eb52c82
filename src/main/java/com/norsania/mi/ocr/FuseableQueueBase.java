/*
 * Base for fused queues used only from the consumer side: both offer overloads always throw
 * UnsupportedOperationException, while subclasses must supply polling, emptiness, clearing, fusion
 * negotiation and disposal. Extending AtomicInteger gives subclasses an atomic int they can use as
 * shared state.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FuseableQueueBase<T> extends AtomicInteger implements FusedQueue<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public abstract T poll() throws InterruptedException, ExecutionException;

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract void clear();

    @Override
    public abstract int requestFusion(int mode);

    @Override
    public abstract void dispose();

    @Override
    public abstract boolean isDisposed();
}
