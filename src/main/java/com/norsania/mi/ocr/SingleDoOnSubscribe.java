/*
 * Wraps a Single so that a callback sees the Disposable before the downstream observer does.
 * subscribeActual subscribes the source with a DoOnSubscribeObserver, which runs the callback in
 * onSubscribe and then passes success and error on. If the callback throws, the observer marks
 * itself done, disposes the upstream and reports the error downstream through
 * DisposableHelper.error. From then on a success is dropped and a further error goes to
 * RxJavaPlugins.onError.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Consumer;

public final class SingleDoOnSubscribe<T> extends Single2<T> {
    final SingleSource<T> source;
    final Consumer<? super Disposable> onSubscribe;

    static final class DoOnSubscribeObserver<T> implements SingleObserver<T> {
        boolean done;
        final SingleObserver<? super T> downstream;
        final Consumer<? super Disposable> onSubscribe;

        DoOnSubscribeObserver(SingleObserver<? super T> singleObserver, Consumer<? super Disposable> consumerFn) {
            this.downstream = singleObserver;
            this.onSubscribe = consumerFn;
        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                RxJavaPlugins.onError(e);
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            try {
                this.onSubscribe.accept(disposable);
            } catch (Throwable e) {
                // Fatal errors are rethrown here instead of being sent downstream.
                Exceptions.throwIfFatal(e);
                this.done = true;
                disposable.dispose();
                DisposableHelper.error(e, this.downstream);
                return;
            }
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T t) {
            if (this.done) {
                return;
            }
            this.downstream.onSuccess(t);
        }
    }

    public SingleDoOnSubscribe(SingleSource<T> singleSource, Consumer<? super Disposable> consumerFn) {
        this.source = singleSource;
        this.onSubscribe = consumerFn;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> singleObserver) {
        this.source.subscribe(new DoOnSubscribeObserver<>(singleObserver, this.onSubscribe));
    }
}
