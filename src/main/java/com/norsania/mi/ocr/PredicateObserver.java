/*
 * Feeds each item to a predicate and keeps the subscription open while it returns true; a false
 * result disposes the upstream and runs the completion action. A predicate that throws disposes
 * the upstream and sends the error to the error consumer. The done flag lets only one terminal
 * call through, and errors arriving after it go to the global plugin handler.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicReference;

public final class PredicateObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = -4403180040475402120L;

    final Predicate<? super T> downstream;

    final Consumer<? super Throwable> onErrorConsumer;

    final Action onCompleteAction;

    /**
     * A plain field, so onNext, onError and onComplete must not be called concurrently.
     */
    boolean done;

    public PredicateObserver(Predicate<? super T> downstream, Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction) {
        this.downstream = downstream;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    /**
     * Works on the reference this object holds as an AtomicReference, which onSubscribe sets.
     */
    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        done = true;

        try {
            onCompleteAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable ex) {
        if (done) {
            RxJavaPlugins.onError(ex);
            return;
        }

        done = true;

        try {
            onErrorConsumer.accept(ex);
        } catch (Throwable exc) {
            Exceptions.throwIfFatal(exc);
            // Both the original error and the consumer's own failure are kept in one
            // CompositeException.
            RxJavaPlugins.onError(new CompositeException(ex, exc));
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }

        boolean b;
        try {
            b = downstream.test(t);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Disposes first so the upstream stops sending before the error is reported.
            dispose();
            onError(ex);
            return;
        }

        if (!b) {
            dispose();
            onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

}
