package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * A value that changes over time: its current value can be fetched, and observers hear of each
 * new value or error on their executor.
 */
public interface Observable<T> {

    ListenableFuture<T> fetchData();

    void addObserver(Executor executor, Observer<? super T> observer);

    void removeObserver(Observer<? super T> observer);

    interface Observer<T> {
        void onNewData(T value);

        void onError(Throwable t);
    }
}
