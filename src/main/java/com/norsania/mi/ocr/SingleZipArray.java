/*
 * Subscribes to every source from an Iterable and combines their success values into one result
 * with a zipper function. Sources are first copied into an array. A null source, a failure while
 * iterating, or an empty Iterable ends with an error before any source is subscribed. A single
 * source is mapped directly, while two or more share a SingleZip.ZipCoordinator.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

public final class SingleZipArray<T, R> extends Single2<R> {
    final Iterable<? extends SingleSource<? extends T>> sources;

    final Function<? super Object[], ? extends R> zipper;

    public SingleZipArray(Iterable<? extends SingleSource<? extends T>> sources,
                          Function<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void subscribeActual(SingleObserver<? super R> s) {
        // Starts at eight slots and grows by a quarter when full; a ninth source grows it from 8
        // to 10 slots.
        SingleSource<? extends T>[] sourcesArray = new SingleSource[8];
        int n = 0;
        try {
            Iterator<? extends SingleSource<? extends T>> iterator = sources.iterator();
            while (iterator.hasNext()) {
                SingleSource<? extends T> source = iterator.next();
                if (source == null) {
                    NullPointerException e = new NullPointerException("One of the sources is null");
                    DisposableHelper.error(e, s);
                    return;
                }
                if (n == sourcesArray.length) {
                    sourcesArray = Arrays.copyOf(sourcesArray, n + (n >> 2));
                }
                sourcesArray[n++] = source;
            }
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            DisposableHelper.error(e, s);
            return;
        }

        // An empty Iterable errors with NoSuchElementException because there is nothing to zip.
        if (n == 0) {
            DisposableHelper.error(new NoSuchElementException(), s);
            return;
        }
        // With exactly one source no coordinator is needed; ZipperApply wraps its value into a
        // one-element array for the zipper.
        if (n == 1) {
            sourcesArray[0].subscribe(new SingleMap.MapObserver<>(s, new ZipperApply()));
            return;
        }
        SingleZip.ZipCoordinator<T, R> parent = new SingleZip.ZipCoordinator<T, R>(s, n, zipper);

        // The observer receives the coordinator before any source is subscribed, so it can dispose
        // mid-loop. The check below then stops subscribing the remaining sources.
        s.onSubscribe(parent);

        for (int i = 0; i < n; i++) {
            if (parent.isDisposed()) {
                return;
            }
            sourcesArray[i].subscribe(parent.observers[i]);
        }
    }

    /**
     * Wraps the single value into an array and applies the zipper to it.
     */
    final class ZipperApply implements Function<T, R> {
        /**
         * The zipper's result is checked with Preconditions2.requireNonNull before it is returned.
         */
        @Override
        public R apply(T t) throws InterruptedException, ExecutionException {
            return Preconditions2.requireNonNull(zipper.apply(new Object[] { t }), "The zipper returned a null value");
        }
    }
}
