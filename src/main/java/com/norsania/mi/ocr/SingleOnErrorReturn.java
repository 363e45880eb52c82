/*
 * Wraps a Single source so that an error is replaced by a success value. The value comes from
 * fallbackFunction when one is given, and from fallbackValue otherwise. Subscription and success
 * signals pass straight through to the downstream observer.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;

public final class SingleOnErrorReturn<T> extends Single2<T> {
    final SingleSource<? extends T> source;

    final Function<? super Throwable, ? extends T> fallbackFunction;

    final T fallbackValue;

    public SingleOnErrorReturn(SingleSource<? extends T> source,
                               Function<? super Throwable, ? extends T> fallbackFunction,
                               T fallbackValue) {
        this.source = source;
        this.fallbackFunction = fallbackFunction;
        this.fallbackValue = fallbackValue;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new OnErrorReturnObserver(observer));
    }

    final class OnErrorReturnObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        OnErrorReturnObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onError(Throwable e) {
            T v;
            if (fallbackFunction != null) {
                try {
                    v = fallbackFunction.apply(e);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    downstream.onError(new CompositeException(e, ex));
                    return;
                }
            } else {
                v = fallbackValue;
            }

            // A null replacement is reported as a NullPointerException whose cause is the original
            // error, so downstream never receives a null success.
            if (v == null) {
                NullPointerException npe = new NullPointerException("Value supplied was null");
                npe.initCause(e);
                downstream.onError(npe);
                return;
            }

            downstream.onSuccess(v);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is handed on unchanged, so disposing downstream reaches the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

    }
}
