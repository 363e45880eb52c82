/*
 * Forwards upstream values downstream only once they are older than a given span, holding back the
 * ones that arrived within that span before the source terminates. subscribeActual wraps each
 * downstream observer in SkipLastTimedSubscriber. That subscriber queues each value with its
 * arrival time, and a drain loop, guarded by the subscriber's own atomic counter, emits every
 * value whose time has passed. onNext, onError and onComplete all enqueue or set state and then
 * call drain, and dispose stops the loop and clears the queue.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Skips the elements that the source emitted within the given time span before it terminates,
 * by buffering each element together with its arrival time.
 *
 * @param <T> the source and result value type
 */
public final class TimedSkipLast<T> extends AbstractObservableWithUpstream<T, T> {
    final long time;
    final TimeUnit unit;
    final Scheduler scheduler;
    /**
     * Capacity hint passed to the queue's constructor.
     */
    final int bufferSize;
    /**
     * When true, an error waits until no due value remains; when false it is delivered at once and
     * queued values are dropped.
     */
    final boolean delayError;

    public TimedSkipLast(ObservableSource<T> source, long time, TimeUnit unit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(source);
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> s) {
        source.subscribe(new SkipLastTimedSubscriber<T>(s, time, unit, scheduler, bufferSize, delayError));
    }

    /**
     * The inherited AtomicInteger counts pending drain requests, so only one thread runs the drain
     * loop at a time.
     */
    static final class SkipLastTimedSubscriber<T> extends AtomicInteger implements SourceObserver<T>, Disposable {

        private static final long serialVersionUID = -5677354903406201275L;

        final SourceObserver<? super T> downstream;
        /**
         * Holds alternating entries, an arrival time followed by its value, so every read or
         * removal takes two slots.
         */
        final SpscLinkedArrayQueue<Object> queue;
        final boolean delayError;
        final long time;
        final TimeUnit unit;
        final Scheduler scheduler;

        Disposable upstream;

        volatile boolean cancelled;

        SkipLastTimedSubscriber(SourceObserver<? super T> actual, long time, TimeUnit unit, Scheduler scheduler,
                int bufferSize, boolean delayError) {
            this.downstream = actual;
            this.time = time;
            this.unit = unit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<Object>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable s) {
            // The upstream is stored and this object is passed downstream only when validate
            // accepts it, keeping a single upstream.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            final SpscLinkedArrayQueue<Object> q = queue;

            // each value is stored after its arrival time
            final long now = scheduler.now(unit);

            // Offers the time and the value as one pair, which keeps the queue's alternating
            // layout.
            q.offer(now, t);

            drain();
        }

        void drain() {
            // A caller that finds the counter already non-zero only raises it; the running loop
            // sees the higher count and loops again instead of exiting.
            if (getAndIncrement() != 0) {
                return;
            }

            final SourceObserver<? super T> a = downstream;
            final SpscLinkedArrayQueue<Object> q = queue;
            final boolean delayError = this.delayError;
            final TimeUnit unit = this.unit;
            final Scheduler scheduler = this.scheduler;
            final long time = this.time;

            int missed = 1;

            for (;;) {
                if (cancelled) {
                    q.clear();
                    return;
                }
                boolean d = done;

                Long ts = (Long)q.peek();
                boolean empty = ts == null;
                long now = scheduler.now(unit);
                if (!empty) {
                    // The head counts as not yet due while its time is after now minus time.
                    // Example: time 100 ms, now 1000: a value queued at 950 is held, one queued at
                    // 850 is emitted.
                    empty = ts > now - time;
                }

                // At termination, values still within the span count as empty and are never
                // delivered, which produces the skip. Due values are emitted first only in the
                // delay-error path or on completion.
                if (d) {
                    if (delayError) {
                        if (empty) {
                            Throwable err = error;
                            if (err != null) {
                                a.onError(err);
                            } else {
                                a.onComplete();
                            }
                            return;
                        }
                    } else {
                        Throwable err = error;
                        if (err != null) {
                            q.clear();
                            a.onError(err);
                            return;
                        }
                        if (empty) {
                            a.onComplete();
                            return;
                        }
                    }
                }

                if (empty) {
                    // Subtracts the requests this pass has handled; a non-zero result means new
                    // calls arrived, so the loop runs again.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                } else {
                    // drop the timestamp, then emit the value
                    q.poll();
                    // The value is cast back to T unchecked, relying on the time and value layout
                    // written by onNext.
                    a.onNext((T)q.poll());
                }
            }
        }

        /**
         * error is written before the volatile done, so a drain that reads done as true also sees
         * the error.
         */
        volatile boolean done;
        Throwable error;
        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                // cancelled is set before the upstream is disposed, so a drain already running
                // stops and clears the queue on its next pass.
                cancelled = true;

                upstream.dispose();

                // The queue is cleared here only when no drain is running; the increment also
                // leaves the counter above zero, so later drain calls return at once.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }
    }
}
