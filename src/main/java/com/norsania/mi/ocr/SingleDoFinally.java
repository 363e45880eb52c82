/*
 * Wraps a single-value source so a given action runs when each subscription succeeds or fails,
 * before the result or error reaches the downstream observer; subscribeActual puts the wrapping
 * observer between the source and the caller.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;

public final class SingleDoFinally<T> extends Single2<T> {
    final Action onFinally;
    final SingleSource<T> source;

    final class DoFinallySingleObserver implements SingleObserver<T> {
        final SingleObserver<? super T> downstream;

        DoFinallySingleObserver(SingleObserver<? super T> singleObserver) {
            this.downstream = singleObserver;
        }

        /**
         * Both failures are kept: an error from the action is joined with the source error in a
         * CompositeException, while fatal errors are rethrown by throwIfFatal.
         */
        @Override
        public void onError(Throwable error) {
            try {
                SingleDoFinally.this.onFinally.run();
            } catch (Throwable finallyError) {
                Exceptions.throwIfFatal(finallyError);
                error = new CompositeException(error, finallyError);
            }
            this.downstream.onError(error);
        }

        /**
         * The disposable passes through unwrapped, so disposing does not run the action.
         */
        @Override
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        /**
         * If the action throws, the value is dropped and the downstream receives the action's
         * error instead.
         */
        @Override
        public void onSuccess(T value) {
            try {
                SingleDoFinally.this.onFinally.run();
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                this.downstream.onError(error);
                return;
            }
            this.downstream.onSuccess(value);
        }
    }

    public SingleDoFinally(SingleSource<T> singleSource, Action action) {
        this.source = singleSource;
        this.onFinally = action;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> singleObserver) {
        this.source.subscribe(new DoFinallySingleObserver(singleObserver));
    }
}
