/*
 * Wraps a source so that errors accepted by a predicate reach the downstream observer as a normal
 * completion. On subscription, the source is subscribed with an inner observer that passes
 * subscribe and completion signals through unchanged. In onError it tests the error: a match
 * becomes onComplete, a non-match is passed on as is, and a predicate that throws yields a
 * CompositeException holding both the original error and the predicate's exception.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

public final class CompletableOnErrorComplete extends ErrorObservableBase {
    final Predicate<? super Throwable> predicate;
    final Source                                     source;

    public CompletableOnErrorComplete(Source source, Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(final RequestObserver downstream) {
        this.source.subscribe(new OnErrorCompleteObserver(downstream));
    }

    final class OnErrorCompleteObserver implements RequestObserver {
        private final RequestObserver downstream;

        OnErrorCompleteObserver(RequestObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            boolean matches;
            try {
                matches = CompletableOnErrorComplete.this.predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                this.downstream.onError(new CompositeException(e, ex));
                // Returning here keeps the original error from also being delivered after the
                // composite one.
                return;
            }
            if (matches) {
                this.downstream.onComplete();
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.downstream.onSubscribe(d);
        }
    }
}
