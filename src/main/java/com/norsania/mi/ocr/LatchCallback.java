/*
 * Lets a thread block until a task reports an outcome. Success, failure and cancellation each
 * count down a latch of one, after which await and awaitTimeout return at once. The latch is never
 * reset, so one instance serves one task, and the result value or exception is discarded.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class LatchCallback<T> implements TaskCompletionListener<T> {
    private final CountDownLatch latch = new CountDownLatch(1);

    LatchCallback(ConstructorMarker marker) {
    }

    @Override
    public final void onSuccess(T t) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

    public final void await() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            // Rethrows the InterruptedException itself, unwrapped, even though await declares no
            // checked exception; the thread's interrupt flag is not restored.
            throw LatchCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Returns false if the timeout passes before any outcome arrives; unlike await, this method
     * declares InterruptedException.
     */
    public final boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        return this.latch.await(timeout, unit);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
