/*
 * Reactive operator that holds back the last bufferSize items of a stream. The subscriber is
 * itself an ArrayDeque that queues each upstream item, and only items pushed out by newer ones
 * reach downstream. Items still queued at completion are never emitted. Cancel and request pass
 * straight to upstream.
 */
package com.norsania.mi.ocr;

import java.util.ArrayDeque;

import org.reactivestreams.Subscription;

public final class FlowableSkipLast<T>
extends SourceWrapper<T, T> {
    final int bufferSize;

    public FlowableSkipLast(AbstractResult<T> abstractResult, int bufferSize) {
        super(abstractResult);
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        this.upstream.subscribe(new SkipLastSubscriber<T>(subscriber, this.bufferSize));
    }

    static final class SkipLastSubscriber<T>
    extends ArrayDeque<T>
    implements ResultObserver<T>,
    Subscription {
        private static final long serialVersionUID = -3807491841935125653L;
        final int bufferSize;
        final Subscriber<? super T> downstream;
        Subscription upstream;

        SkipLastSubscriber(Subscriber<? super T> subscriber, int bufferSize) {
            super(bufferSize);
            this.downstream = subscriber;
            this.bufferSize = bufferSize;
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            this.downstream.onError(throwable);
        }

        @Override
        public void onNext(T value) {
            // once the buffer is full, emit the oldest item; otherwise ask for one more to refill
            if (this.bufferSize == this.size()) {
                T oldest = this.poll();
                this.downstream.onNext(oldest);
            } else {
                // A buffered item used up demand without being delivered, so one extra item is
                // requested to make up for it.
                this.upstream.request(1L);
            }
            // The new item is always queued. With bufferSize 2 and items a, b, c, only a is
            // emitted; b and c remain queued and are dropped at completion.
            this.offer(value);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Downstream receives this object only when validate accepts the incoming
            // subscription.
            if (SubscriptionHelper2.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }
    }
}
