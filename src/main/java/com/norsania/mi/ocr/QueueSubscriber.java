/*
 * Turns a subscriber's events into notification objects offered to a shared queue, so a consumer
 * can drain them in order. The object is itself the AtomicReference that holds the upstream
 * Subscription, which is set once in onSubscribe. request forwards to the stored subscription.
 * isCancelled compares the stored reference with SubscriptionHelper2.CANCELLED.
 */
package com.norsania.mi.ocr;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * A Subscriber that relays its events into a Queue.
 *
 */
public final class QueueSubscriber<T> extends AtomicReference<Subscription> implements ResultObserver<T>, Subscription {

    /**
     * Sentinel offered after a successful cancel, which consumers must compare by identity.
     */
    public static final Object TERMINATED = new Object();

    private static final long serialVersionUID = -4875965440900746268L;


    final Queue<Object> queue;

    public QueueSubscriber(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Only when setOnce succeeds is a subscription notification queued, so a repeated
        // onSubscribe adds nothing.
        if (SubscriptionHelper2.setOnce(this, s)) {
            queue.offer(Notifications.subscription(this));
        }
    }

    @Override
    public void onNext(T t) {
        queue.offer(Notifications.next(t));
    }

    @Override
    public void onError(Throwable t) {
        queue.offer(Notifications.error(t));
    }

    @Override
    public void onComplete() {
        queue.offer(Notifications.complete());
    }

    @Override
    public void request(long n) {
        get().request(n);
    }

    @Override
    public void cancel() {
        // TERMINATED is queued only when this call performs the cancellation.
        if (SubscriptionHelper2.cancel(this)) {
            // tells the queue's consumer that the subscription was cancelled
            queue.offer(TERMINATED);
        }
    }

    public boolean isCancelled() {
        return get() == SubscriptionHelper2.CANCELLED;
    }
}
