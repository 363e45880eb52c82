/*
 * When the source is a Callable, calls it once, synchronously, and sends the result straight to
 * the observer instead of subscribing the usual way. A non-null value goes through the mapper, and
 * the returned inner source is subscribed. The maybe and single variants wrap the observer in an
 * adapter first; the completable variant passes it as-is. A null value completes the observer, and
 * a thrown error is reported to it. The boolean tells the caller whether the source was handled
 * here; false means the caller must take its normal path.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

final class CallableSourceHelper {

    static <T, R> boolean tryCallableToMaybe(Object source,
                                             Function<? super T, ? extends MaybeSource<? extends R>> mapper,
                                             SourceObserver<? super R> observer) {
        // Every path inside this branch returns true, including the error path, so the caller must
        // not subscribe the source again.
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked")
            Callable<T> c = (Callable<T>) source;
            T v;
            MaybeSource<? extends R> p;
            try {
                v = c.call();
                // A null from call() counts as empty: the mapper is skipped and the observer is
                // completed below.
                if (v != null) {
                    // The null check sits inside the try, so anything requireNonNull throws for a
                    // null mapper result takes the same error path as a failing call().
                    p = Preconditions2.requireNonNull(mapper.apply(v), "The mapper returned a null MaybeSource");
                } else {
                    p = null;
                }
            } catch (Throwable e) {
                // Exceptions.throwIfFatal runs first, so only throwables it lets through reach
                // EmptyDisposable.error.
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }

            if (p == null) {
                EmptyDisposable.complete(observer);
            } else {
                // subscribe is called outside the try, so an exception thrown while subscribing
                // goes to the caller, not the observer.
                p.subscribe(MaybeObserverAdapter.create(observer));
            }
            return true;
        }
        return false;
    }

    static <T, R> boolean tryCallableToSingle(Object source,
                                              Function<? super T, ? extends SingleSource<? extends R>> mapper,
                                              SourceObserver<? super R> observer) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked")
            Callable<T> c = (Callable<T>) source;
            T v;
            SingleSource<? extends R> p;
            try {
                v = c.call();
                if (v != null) {
                    p = Preconditions2.requireNonNull(mapper.apply(v), "The mapper returned a null SingleSource");
                } else {
                    p = null;
                }
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }

            if (p == null) {
                EmptyDisposable.complete(observer);
            } else {
                p.subscribe(SingleObserverAdapter.create(observer));
            }
            return true;
        }
        return false;
    }

    static <T> boolean tryCallableToCompletable(Object source,
                                                Function<? super T, ? extends Source> mapper,
                                                RequestObserver observer) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked")
            Callable<T> c = (Callable<T>) source;
            T v;
            Source p;
            try {
                v = c.call();
                if (v != null) {
                    p = Preconditions2.requireNonNull(mapper.apply(v), "The mapper returned a null CompletableSource");
                } else {
                    p = null;
                }
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }

            if (p == null) {
                EmptyDisposable.complete(observer);
            } else {
                // The observer is handed to the inner source unwrapped here, unlike in the maybe
                // and single variants.
                p.subscribe(observer);
            }
            return true;
        }
        return false;
    }
}
