/*
 * Observable of a buffer's ACTIVE or INACTIVE state, with observers run on supplied executors and
 * acquireBuffer giving the buffer as a future.
 */
package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface ObservableBuffer<T> extends Observable<ObservableBuffer.BufferState> {
    ListenableFuture<T> acquireBuffer();

    @Override
    void addObserver(Executor executor, Observable.Observer observer);

    @Override
    ListenableFuture fetchData();

    @Override
    void removeObserver(Observable.Observer observer);

    enum BufferState {
        ACTIVE, INACTIVE
    }
}
