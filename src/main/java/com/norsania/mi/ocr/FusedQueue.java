/*
 * Joins QueueBase and Disposable into one interface, redeclaring their methods, including a
 * two-value offer, a poll that may throw, and requestFusion.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutionException;

public interface FusedQueue<T> extends QueueBase<T>, Disposable {
    @Override
    void clear();
    @Override
    void dispose();
    @Override
    boolean isDisposed();

    @Override
    boolean isEmpty();

    @Override
    boolean offer(T value);
    @Override
    boolean offer(T first, T second);

    @Override
    T poll() throws InterruptedException, ExecutionException;

    @Override
    int requestFusion(int mode);
}
