/*
 * Lets a caller block until a single-result stream completes, then returns the stored item or
 * rethrows the stored error. The class is itself a latch with a count of one: onComplete releases
 * it and blockingGet waits on it. If that wait is interrupted, the upstream subscription is
 * cancelled. onSubscribe requests everything at once and checks the cancelled flag again
 * afterwards, so a cancel that races with subscribing still takes effect.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

public abstract class BlockingSingleObserver<T> extends CountDownLatch implements ResultObserver<T> {
    T item;
    Subscription upstream;
    volatile boolean cancelled = false;
    Throwable error;

    @Override // com.norsania.mi.ocr.ResultObserver
    public abstract void onError(Throwable th);

    @Override // com.norsania.mi.ocr.ResultObserver
    public abstract void onNext(Object value);

    @Override // com.norsania.mi.ocr.ResultObserver
    public final void onSubscribe(Subscription subscription) {
        // The new subscription is stored and used only when SubscriptionHelper2.validate accepts
        // it against the one already held.
        if (SubscriptionHelper2.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (!this.cancelled) {
                subscription.request(Long.MAX_VALUE);
                // cancelled is volatile and is read again after request, so a cancel set during
                // the request still cancels this subscription.
                if (this.cancelled) {
                    this.upstream = SubscriptionHelper2.CANCELLED;
                    subscription.cancel();
                }
            }
        }
    }

    public BlockingSingleObserver() {
        super(1);
    }

    public final T blockingGet() {
        // A count of zero means onComplete has already released the latch, so the wait is skipped.
        if (getCount() != 0) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException e) {
                // On interrupt the field is set to the CANCELLED marker before cancelling, so
                // later readers see it as cancelled; then the wrapped interruption is thrown.
                Subscription subscription = this.upstream;
                this.upstream = SubscriptionHelper2.CANCELLED;
                if (subscription != null) {
                    subscription.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }
        // A stored error wins over the item, so a failed stream never returns a value.
        Throwable th = this.error;
        if (th != null) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
        return this.item;
    }

    @Override // com.norsania.mi.ocr.ResultObserver
    public final void onComplete() {
        countDown();
    }
}
