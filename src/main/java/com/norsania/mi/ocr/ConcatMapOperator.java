/*
 * Subscribes to a stream of Source items and runs them strictly one after another. Each item is
 * queued and then subscribed with one shared InnerObserver, and the next item is taken only after
 * the current one completes. The subscriber's own AtomicInteger value is a work counter that
 * serializes drain across onNext, onComplete and inner completion. The errored flag lets exactly
 * one terminal signal reach downstream, and later errors go to ErrorPlugins. Upstream demand is
 * refilled in batches of three quarters of the prefetch.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class ConcatMapOperator extends ErrorObservableBase {
    final DataSource<? extends Source> source;
    final int prefetch;

    public ConcatMapOperator(DataSource<? extends Source> dataSource, int prefetch) {
        this.source = dataSource;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribeActual(RequestObserver requestObserver) {
        this.source.subscribe(new ConcatMapSubscriber(requestObserver, this.prefetch));
    }

    static final class ConcatMapSubscriber extends AtomicInteger implements ResultObserver<Source>, Disposable {
        private static final long serialVersionUID = 9032184911934499404L;
        final RequestObserver downstream;
        final int prefetchSize;
        final ConcatMapOperator.ConcatMapSubscriber.InnerObserver inner;
        final int limit;
        int consumed;
        TaskQueue2<Source> queue;
        Subscription upstream;
        volatile boolean done;
        volatile boolean active;
        final AtomicBoolean errored;
        int fusionMode;

        ConcatMapSubscriber(RequestObserver requestObserver, int prefetchSize) {
            this.downstream = requestObserver;
            this.prefetchSize = prefetchSize;
            this.inner = new ConcatMapOperator.ConcatMapSubscriber.InnerObserver(this);
            this.errored = new AtomicBoolean();
            // Refill threshold: a prefetch of 16 gives 16 - 4 = 12, so after 12 items are taken,
            // another 12 are requested.
            this.limit = prefetchSize - (prefetchSize >> 2);
        }

        void drain() {
            boolean isEmpty;
            // Only the call that raises the counter from 0 runs the loop; concurrent calls just
            // increment it, and decrementAndGet makes the loop repeat once for each missed call.
            if (getAndIncrement() == 0) {
                do {
                    if (isDisposed()) {
                        return;
                    }
                    // Nothing is polled while an inner source is active, which keeps sources
                    // sequential; innerComplete clears the flag and drains again.
                    if (!this.active) {
                        boolean isDone = this.done;
                        Source poll;
                        try {
                            poll = this.queue.poll();
                        } catch (Throwable error) {
                            Exceptions.throwIfFatal(error);
                            innerError(error);
                            return;
                        }
                        if (poll == null) {
                            isEmpty = true;
                        } else {
                            isEmpty = false;
                        }
                        if (isDone && isEmpty) {
                            // Completion also claims the errored flag, so an inner error that
                            // arrives later goes to ErrorPlugins rather than downstream.
                            if (this.errored.compareAndSet(false, true)) {
                                this.downstream.onComplete();
                                return;
                            }
                            return;
                        } else if (!isEmpty) {
                            // The flag is set before subscribing because a source that completes
                            // synchronously calls innerComplete inside subscribe; setting it
                            // afterwards would leave it stuck at true.
                            this.active = true;
                            poll.subscribe(this.inner);
                            replenish();
                        }
                    }
                } while (decrementAndGet() != 0);
            }
        }

        void innerComplete() {
            this.active = false;
            drain();
        }

        void innerError(Throwable error) {
            if (this.errored.compareAndSet(false, true)) {
                // Cancels upstream so that no further items arrive after the error is delivered.
                this.upstream.cancel();
                this.downstream.onError(error);
                return;
            }
            ErrorPlugins.onError(error);
        }

        void replenish() {
            // Skipped in fusion mode 1, where the whole queue is already available and nothing is
            // ever requested.
            if (this.fusionMode != 1) {
                int nextConsumed = this.consumed + 1;
                if (nextConsumed == this.limit) {
                    this.consumed = 0;
                    this.upstream.request(nextConsumed);
                    return;
                }
                this.consumed = nextConsumed;
            }
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            SubscriptionHelper.dispose(this.inner);
        }

        @Override
        public boolean isDisposed() {
            // Disposal is tracked through the inner observer's disposable, which both dispose and
            // an upstream onError dispose.
            return SubscriptionHelper.isDisposed(this.inner.get());
        }

        @Override
        public void onComplete() {
            this.done = true;
            drain();
        }

        @Override
        public void onError(Throwable error) {
            if (this.errored.compareAndSet(false, true)) {
                SubscriptionHelper.dispose(this.inner);
                this.downstream.onError(error);
                return;
            }
            ErrorPlugins.onError(error);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            int bufferSize;
            if (SubscriptionHelper2.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                int prefetch = this.prefetchSize;
                // A prefetch of Integer.MAX_VALUE means unbounded demand.
                long requested = prefetch == Integer.MAX_VALUE ? Long.MAX_VALUE : prefetch;
                if (subscription instanceof FusedQueueSubscription) {
                    FusedQueueSubscription queueSubscription = (FusedQueueSubscription) subscription;
                    // In mode 1 the subscription itself becomes the queue, upstream is treated as
                    // already done, and draining starts at once without a request. In mode 2 it is
                    // also the queue, but prefetch items are still requested. Any other answer
                    // falls through to a private queue.
                    int requestFusion = queueSubscription.requestFusion(3);
                    if (requestFusion == 1) {
                        this.fusionMode = requestFusion;
                        this.queue = queueSubscription;
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        drain();
                        return;
                    } else if (requestFusion == 2) {
                        this.fusionMode = requestFusion;
                        this.queue = queueSubscription;
                        this.downstream.onSubscribe(this);
                        subscription.request(requested);
                        return;
                    }
                }
                if (this.prefetchSize == Integer.MAX_VALUE) {
                    bufferSize = AbstractResult.bufferSize();
                    this.queue = new SpscArrayQueue2(bufferSize);
                } else {
                    bufferSize = this.prefetchSize;
                    this.queue = new SpscArrayQueue(bufferSize);
                }
                this.downstream.onSubscribe(this);
                subscription.request(requested);
            }
        }

        @Override
        public void onNext(Source source) {
            // Only in mode 0 does onNext carry the item; with fusion, items are read from the
            // fused queue and onNext just triggers a drain. A failed offer means upstream sent
            // more than was requested.
            if (this.fusionMode == 0 && !this.queue.offer(source)) {
                onError(new MissingBackpressureException());
                return;
            }
            drain();
        }

        static final class InnerObserver extends AtomicReference<Disposable> implements RequestObserver {
            private static final long serialVersionUID = -5454794857847146511L;
            final ConcatMapOperator.ConcatMapSubscriber parent;

            InnerObserver(ConcatMapOperator.ConcatMapSubscriber concatMapSubscriber) {
                this.parent = concatMapSubscriber;
            }

            @Override
            public void onComplete() {
                this.parent.innerComplete();
            }

            @Override
            public void onError(Throwable error) {
                this.parent.innerError(error);
            }

            /**
             * Each new inner source's disposable replaces the previous one held by this reference.
             */
            @Override
            public void onSubscribe(Disposable disposable) {
                SubscriptionHelper.replace(this, disposable);
            }
        }
    }
}
