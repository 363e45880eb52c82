/*
 * Moves the subscription to an upstream source onto a Scheduler4 worker thread. subscribeActual
 * first gives the downstream subscriber a SubscribeOnSubscriber, then schedules it. Its run method
 * records the worker thread and subscribes to the source from there. Demand that arrives before
 * the upstream subscription is held and forwarded once the subscription exists. With requestOn
 * set, requests from other threads are rescheduled onto the worker; terminal signals and cancel
 * dispose the worker.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class SubscribeOnPublisher<T> extends SourceWrapper<T, T> {
    final Scheduler4 scheduler;
    final boolean requestOn;

    public SubscribeOnPublisher(AbstractResult<T> source, Scheduler4 scheduler, boolean requestOn) {
        super(source);
        this.scheduler = scheduler;
        this.requestOn = requestOn;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        Scheduler4.Worker worker = this.scheduler.createWorker();
        SubscribeOnSubscriber<T> subscribeOnSubscriber = new SubscribeOnSubscriber<>(subscriber, worker, this.upstream, this.requestOn);
        // Downstream receives the subscription before the scheduled subscribe runs, so any early
        // requests are held in requested until onSubscribe.
        subscriber.onSubscribe(subscribeOnSubscriber);
        worker.schedule(subscribeOnSubscriber);
    }

    /**
     * The inherited Thread reference holds the worker thread that ran run, and is used to tell
     * whether a request already comes from that thread.
     */
    static final class SubscribeOnSubscriber<T> extends AtomicReference<Thread> implements ResultObserver<T>, Subscription, Runnable {
        private static final long serialVersionUID = 8094547886072529208L;
        final Subscriber<? super T> downstream;
        final Scheduler4.Worker worker;
        Publisher<T> source;
        final AtomicReference<Subscription> upstream = new AtomicReference<>();
        final AtomicLong requested = new AtomicLong();
        final boolean requestDirectly;

        SubscribeOnSubscriber(Subscriber<? super T> actual, Scheduler4.Worker worker, Publisher<T> source, boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.requestDirectly = !requestOn;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper2.setOnce(this.upstream, s)) {
                // getAndSet(0) takes all pending demand at once, so that demand is forwarded a
                // single time.
                long r = this.requested.getAndSet(0);
                if (r != 0) {
                    requestUpstream(r, s);
                }
            }
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
            this.worker.dispose();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
            this.worker.dispose();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                Subscription s = this.upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                    return;
                }
                // Upstream is read again after the demand is stored, because onSubscribe may have
                // run between the first read and the add and would then have missed this amount.
                RequestCounter.add(this.requested, n);
                s = this.upstream.get();
                if (s != null) {
                    long r = this.requested.getAndSet(0);
                    if (r != 0) {
                        requestUpstream(r, s);
                    }
                }
            }
        }

        @Override
        public void cancel() {
            SubscriptionHelper2.cancel(this.upstream);
            this.worker.dispose();
        }

        // Requests directly unless requests must be issued on the worker thread
        void requestUpstream(long n, Subscription s) {
            // Requests go straight upstream when requestOn is false or when already on the worker
            // thread; otherwise a RequestTask carries them onto the worker.
            if (this.requestDirectly || Thread.currentThread() == get()) {
                s.request(n);
                return;
            }
            this.worker.schedule(new RequestTask(s, n));
        }

        public void run() {
            // The thread is recorded before subscribing, so requests made synchronously during
            // subscribe are issued directly instead of being rescheduled.
            lazySet(Thread.currentThread());
            Publisher<T> src = this.source;
            this.source = null;
            src.subscribe(this);
        }

        static final class RequestTask implements Runnable {
            final long amount;
            final Subscription subscription;

            RequestTask(Subscription subscription, long amount) {
                this.subscription = subscription;
                this.amount = amount;
            }

            public void run() {
                this.subscription.request(this.amount);
            }
        }
    }
}
