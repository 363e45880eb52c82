/*
 * Moves the subscription to the upstream Publisher onto a Scheduler4 thread and passes every
 * signal through unchanged. subscribeActual first hands the downstream a SubscribeOnObserver, so
 * it can dispose before the source is reached. It then schedules a SubscribeTask that subscribes
 * the source with that observer. The observer holds two disposables: the upstream's Disposable in
 * itself, set once through onSubscribe, and the scheduled task in sequentialTask. Disposing it
 * disposes both, so it cancels a subscription not yet started as well as an active one.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the given scheduler.
 *
 * @param <T> the value type
 */
public final class SubscribeOnObservable2<T> extends SourceOperator<T, T> {
    final Scheduler4 scheduler;

    public SubscribeOnObservable2(Publisher<T> source, Scheduler4 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver2<? super T> downstream) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(downstream);

        downstream.onSubscribe(parent);

        Disposable disposable = scheduler.scheduleDirect(new SubscribeTask<T>(parent, upstream));

        // The scheduled task can run before this line, and replace stores the disposable either
        // way, so dispose can still cancel it.
        parent.sequentialTask.replace(disposable);
    }

    static final class SubscribeOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver2<T>, Disposable {

        private static final long serialVersionUID = 8571289934935992137L;

        final SingleObserver2<? super T> downstream;

        final DisposableReference sequentialTask;

        SubscribeOnObserver(SingleObserver2<? super T> actual) {
            this.downstream = actual;
            this.sequentialTask = new DisposableReference();
        }

        @Override
        public void dispose() {
            SubscriptionHelper.dispose(this);
            sequentialTask.dispose();
        }

        @Override
        public boolean isDisposed() {
            return SubscriptionHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first upstream Disposable. isDisposed reads this same
            // reference.
            SubscriptionHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }

    static final class SubscribeTask<T> implements Runnable {
        final SingleObserver2<? super T> downstream;

        final Publisher<T> source;

        SubscribeTask(SingleObserver2<? super T> downstream, Publisher<T> source) {
            this.downstream = downstream;
            this.source = source;
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread, so the source's subscribe logic and any signals it
            // emits at once happen there.
            source.subscribe(downstream);
        }
    }
}
