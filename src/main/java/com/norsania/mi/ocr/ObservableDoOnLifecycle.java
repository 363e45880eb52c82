/*
 * Wraps an upstream Publisher so that every subscriber gets its own observer. For each signal, the
 * observer first runs the matching user callback (subscribe, success, error, completion or
 * dispose) and then forwards the signal downstream. It runs an after-terminate action once a
 * terminal signal has been delivered. The observer's upstream field also acts as its state: once
 * it is SubscriptionHelper.DISPOSED, later success or completion signals are dropped and late
 * errors go to ErrorPlugins.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;

public final class ObservableDoOnLifecycle<T> extends SourceOperator<T, T> {
    final Consumer<? super Disposable> onSubscribeAction;
    final Action onAfterTerminateAction;
    final Consumer<? super T> onNextAction;
    final Action onDisposeAction;
    final Consumer<? super Throwable> onErrorAction;
    final Action onCompleteAction;

    static final class DoOnLifecycleObserver<T> implements SingleObserver2<T>, Disposable {
        final SingleObserver2<? super T> downstream;
        final ObservableDoOnLifecycle<T> parent;
        /**
         * Null until onSubscribe accepts a Disposable, then the real upstream. It becomes DISPOSED
         * after a terminal signal, a failing subscribe callback, or dispose.
         */
        Disposable upstream;

        DoOnLifecycleObserver(SingleObserver2<? super T> observer, ObservableDoOnLifecycle<T> observableDoOnLifecycle) {
            this.downstream = observer;
            this.parent = observableDoOnLifecycle;
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onSubscribe(Disposable disposable) {
            // If the subscribe callback throws, the upstream is disposed and the failure goes to
            // DisposableHelper.error with the downstream, instead of calling
            // downstream.onSubscribe with this observer.
            if (SubscriptionHelper.validate(this.upstream, disposable)) {
                try {
                    this.parent.onSubscribeAction.accept(disposable);
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    disposable.dispose();
                    this.upstream = SubscriptionHelper.DISPOSED;
                    DisposableHelper.error(th, this.downstream);
                    return;
                }
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onSuccess(T t) {
            // A throwing success callback turns the success into an error, and the value is never
            // delivered downstream.
            if (this.upstream != SubscriptionHelper.DISPOSED) {
                try {
                    this.parent.onNextAction.accept(t);
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    signalError(th);
                    return;
                }
                // Marked DISPOSED before forwarding so that any later signal is ignored.
                // After-terminate runs only once the downstream has received the value.
                this.upstream = SubscriptionHelper.DISPOSED;
                this.downstream.onSuccess(t);
                runAfterTerminate();
            }
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onError(Throwable th) {
            if (this.upstream != SubscriptionHelper.DISPOSED) {
                signalError(th);
            } else {
                ErrorPlugins.onError(th);
            }
        }

        /**
         * If the error callback itself throws, the downstream receives a CompositeException
         * holding both the original error and the callback's error.
         */
        void signalError(Throwable th) {
            try {
                this.parent.onErrorAction.accept(th);
            } catch (Throwable th2) {
                Exceptions.throwIfFatal(th2);
                th = new CompositeException(th, th2);
            }
            this.upstream = SubscriptionHelper.DISPOSED;
            this.downstream.onError(th);
            runAfterTerminate();
        }

        @Override // com.norsania.mi.ocr.SingleObserver2
        public void onComplete() {
            if (this.upstream != SubscriptionHelper.DISPOSED) {
                try {
                    this.parent.onCompleteAction.run();
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    signalError(th);
                    return;
                }
                this.upstream = SubscriptionHelper.DISPOSED;
                this.downstream.onComplete();
                runAfterTerminate();
            }
        }

        /**
         * A failure here cannot go downstream, which already has its terminal signal, so it is
         * reported to ErrorPlugins.
         */
        void runAfterTerminate() {
            try {
                this.parent.onAfterTerminateAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                ErrorPlugins.onError(th);
            }
        }

        @Override // com.norsania.mi.ocr.Disposable
        public void dispose() {
            // A failing dispose callback goes to ErrorPlugins, and the upstream is still disposed
            // and marked DISPOSED afterwards.
            try {
                this.parent.onDisposeAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                ErrorPlugins.onError(th);
            }
            this.upstream.dispose();
            this.upstream = SubscriptionHelper.DISPOSED;
        }

        @Override // com.norsania.mi.ocr.Disposable
        public boolean isDisposed() {
            // Reads whatever upstream currently holds, so after termination it asks
            // SubscriptionHelper.DISPOSED.
            return this.upstream.isDisposed();
        }
    }

    public ObservableDoOnLifecycle(Publisher<T> publisher, Consumer<? super Disposable> onSubscribeAction, Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Action onAfterTerminateAction, Action onDisposeAction) {
        super(publisher);
        this.onSubscribeAction = onSubscribeAction;
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
        this.onDisposeAction = onDisposeAction;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> observer) {
        // A fresh observer is created per subscriber, so upstream state isn't shared between
        // subscriptions, while all of them share the callbacks through parent.
        this.upstream.subscribe(new DoOnLifecycleObserver<>(observer, this));
    }
}
