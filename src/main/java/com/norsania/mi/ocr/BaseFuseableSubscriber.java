package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

public abstract class BaseFuseableSubscriber<T, R> implements ResultObserver<T>, FuseableQueue<R> {

    protected final Subscriber<? super R> actual;

    protected Subscription subscription;

    protected FuseableQueue<T> queue;

    protected boolean done;

    protected int sourceMode;

    public BaseFuseableSubscriber(Subscriber<? super R> actual) {
        this.actual = actual;
    }

    /**
     * Called after {@link #actual} has received this instance through its onSubscribe.
     */
    protected void afterSubscribe() {
    }

    /**
     * Called once the incoming subscription has been validated and stored.
     * <p>
     * If it returns false, the {@link #actual} subscriber is not subscribed
     * and {@link #afterSubscribe()} is not called.
     *
     * @return true to continue with the normal subscription workflow.
     */
    protected boolean shouldSubscribe() {
        return true;
    }

    /**
     * Call when an exception needs to be propagated and the current upstream
     * should be cancelled.
     *
     * @param e the exception.
     */
    protected final void fail(Throwable e) {
        Exceptions.throwIfFatal(e);
        subscription.cancel();
        onError(e);
    }

    @Override
    public void cancel() {
        subscription.cancel();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Asks the upstream {@link FuseableQueue} for the requested fusion mode,
     * unless the requested mode has the flag 4 set.
     *
     * @param requestedMode the requested mode.
     * @return the mode granted by the upstream, or 0 if the upstream is not
     * a {@link FuseableQueue} or the flag 4 is set.
     */
    protected final int fuse(int requestedMode) {
        FuseableQueue<T> queue = this.queue;
        if (queue != null && (requestedMode & 4) == 0) {
            int m = queue.requestFusion(requestedMode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            ErrorPlugins.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper2.validate(this.subscription, s)) {
            this.subscription = s;

            if (s instanceof FuseableQueue) {
                this.queue = (FuseableQueue<T>)s;
            }

            if (shouldSubscribe()) {

                actual.onSubscribe(this);

                afterSubscribe();
            }
        }
    }

    @Override
    public void request(long n) {
        subscription.request(n);
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
