/*
 * Subscribes to its source at most once and replays the single success value or error to each
 * observer, whether it subscribed before or after the result. Observers sit in a copy-on-write
 * array inside an AtomicReference, which addObserver and removeObserver replace through
 * compare-and-set retry loops. A terminal signal swaps in the TERMINATED sentinel and stores the
 * result, so later subscribers get the stored value or error directly. The wip counter makes only
 * the first subscriber start the upstream subscription, and each observer's CacheDisposable
 * removes it from the array when disposed.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to another SingleSource once and replays its success value
 * or error to every observer.
 *
 * @param <T> the value type
 */
public final class SingleCache<T> extends Single2<T> implements SingleObserver<T> {

    final SingleSource<? extends T> source;

    /**
     * Counts subscribe calls. Only the change from 0 to 1 subscribes to the source, so later
     * subscribers never start it again.
     */
    final AtomicInteger wip;

    /**
     * The array is never changed in place. Each add or remove builds a new array and swaps it in,
     * so a thread going through an old array is not affected.
     */
    final AtomicReference<CacheDisposable<T>[]> observers;

    static final CacheDisposable[] EMPTY_OBSERVERS = new CacheDisposable[0];

    /**
     * Has the same length as EMPTY_OBSERVERS but is a separate instance, and the identity check in
     * addObserver is what tells "finished" apart from "no observers yet".
     */
    static final CacheDisposable[] TERMINATED = new CacheDisposable[0];

    /**
     * value and error are written before observers is set to TERMINATED. A subscriber reads them
     * only after seeing TERMINATED, so the atomic swap makes the writes visible to it.
     */
    T value;

    Throwable error;

    /**
     * Creates a cached Single.
     * @param source the upstream source to wrap
     */
    @SuppressWarnings("unchecked")
    public SingleCache(SingleSource<? extends T> source) {
        this.source = source;
        this.wip = new AtomicInteger();
        this.observers = new AtomicReference<CacheDisposable<T>[]>(EMPTY_OBSERVERS);
    }

    @SuppressWarnings("unchecked")
    boolean addObserver(CacheDisposable<T> inner) {
        // Retries whenever another thread replaced the array between the read and the
        // compare-and-set.
        for (;;) {
            CacheDisposable<T>[] a = observers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;

            CacheDisposable<T>[] b = new CacheDisposable[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = inner;

            if (observers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void removeObserver(CacheDisposable<T> inner) {
        for (;;) {
            CacheDisposable<T>[] a = observers.get();
            int n = a.length;
            // Covers both the empty array and TERMINATED, so removing after the result has arrived
            // does nothing.
            if (n == 0) {
                return;
            }
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (a[i] == inner) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            CacheDisposable<T>[] b;
            // Removing the last observer reuses the shared empty array instead of allocating a new
            // one.
            if (n == 1) {
                b = EMPTY_OBSERVERS;
            } else {

                // Copies around index j. For example, with n = 3 and j = 1, a[0] goes to b[0] and
                // a[2] goes to b[1].
                b = new CacheDisposable[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (observers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(T value) {
        this.value = value;
        // getAndSet takes the current observers and blocks further adds in one atomic step.
        // Observers that were disposed are skipped.
        for (CacheDisposable<T> inner : observers.getAndSet(TERMINATED)) {
            if (!inner.isDisposed()) {
                inner.downstream.onSuccess(value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        this.error = e;
        for (CacheDisposable<T> inner : observers.getAndSet(TERMINATED)) {
            if (!inner.isDisposed()) {
                inner.downstream.onError(e);
            }
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        CacheDisposable<T> inner = new CacheDisposable<T>(observer, this);
        // onSubscribe runs before the observer is added, so the observer can dispose right away.
        // That case is caught by the isDisposed check below.
        observer.onSubscribe(inner);

        if (addObserver(inner)) {
            // A disposal that raced with the add may have run removeObserver before the add
            // finished, so it is removed again here. wip is still incremented, so the source is
            // still subscribed.
            if (inner.isDisposed()) {
                removeObserver(inner);
            }
            if (wip.getAndIncrement() == 0) {
                source.subscribe(this);
            }
        } else {
            // Reached only after TERMINATED is seen. The error is checked first, and if there is
            // none the stored value is delivered.
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onSuccess(value);
            }
        }
    }

    /**
     * The per-observer handle, whose AtomicBoolean state marks disposal. compareAndSet makes sure
     * removeObserver runs at most once, however many times dispose is called.
     */
    static final class CacheDisposable<T> extends AtomicBoolean implements Disposable {

        private static final long serialVersionUID = 7514387411091976596L;

        final SingleObserver<? super T> downstream;

        final SingleCache<T> parent;

        CacheDisposable(SingleObserver<? super T> downstream, SingleCache<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.removeObserver(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
