/*
 * Adapts a BaseFuture, which must be a BasePendingResult, to the AsyncResult API by forwarding
 * each call to that pending result and casting its results to R.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

public final class PendingResultWrapper2<R extends ResultValue> extends
        AsyncResult<R> {

    private final BasePendingResult pendingResult;

    public PendingResultWrapper2(BaseFuture future) {
        // The cast throws ClassCastException here if the future is not a BasePendingResult, so a
        // mismatch fails at wrapping time rather than on first use.
        this.pendingResult = (BasePendingResult) future;
    }

    @Override
    public final void addStatusListener(BaseFuture.StatusListener listener) {
        this.pendingResult.addStatusListener(listener);
    }

    @Override
    public final R await() {
        // Unchecked cast: a result of the wrong type only fails where the caller uses it as R.
        return (R) this.pendingResult.await();
    }

    @Override
    public final R await(long time, TimeUnit timeUnit) {
        return (R) this.pendingResult.await(time, timeUnit);
    }

    @Override
    public final void cancel() {
        this.pendingResult.cancel();
    }

    @Override
    public final R get() {
        // get never blocks: once ready, a zero-millisecond await returns the stored result, and
        // otherwise it throws, so callers must check isDone first.
        if (this.pendingResult.isReady()) {
            return (R) this.pendingResult.await(0L, TimeUnit.MILLISECONDS);
        }
        throw new IllegalStateException(
                "Result is not available. Check that isDone() returns true before calling get().");
    }

    @Override
    public final boolean isCanceled() {
        return this.pendingResult.isCanceled();
    }

    @Override
    public final boolean isDone() {
        return this.pendingResult.isReady();
    }

    @Override
    public final void setResultCallback(ResultCallback<? super R> resultCallback) {
        this.pendingResult.setResultCallback(resultCallback);
    }

    @Override
    public final void setResultCallback(
            ResultCallback<? super R> resultCallback, long time, TimeUnit timeUnit) {
        this.pendingResult.setResultCallback(resultCallback, time, timeUnit);
    }

    @Override
    public final <S extends ResultValue> ChainedFuture<S> then(
            ResultFunction<? super R, ? extends S> resultFunction) {
        return this.pendingResult.then(resultFunction);
    }
}
