package com.norsania.mi.ocr;

import androidx.work.WorkRequest;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

/**
 * A chain of work requests that can be extended, combined and enqueued.
 */
public abstract class WorkContinuation {

    protected WorkContinuation() {}

    /**
     * Enqueues this continuation.
     *
     * @return a ListenableFuture that can be used to determine when this operation has been
     *     enqueued.
     */
    public abstract ListenableFuture<Void> enqueue();

    /**
     * Appends the given work requests to this continuation.
     *
     * @param work the work requests
     * @return A {@link WorkContinuation} that allows for further chaining.
     */
    public abstract WorkContinuation then(List<WorkRequest> work);

    /**
     * Appends a single work request to this continuation.
     *
     * @param work the work request
     * @return A {@link WorkContinuation} that allows for further chaining.
     */
    public final WorkContinuation then(WorkRequest work) {
        return then(Collections.singletonList(work));
    }

    /**
     * Combine multiple WorkContinuations into one.
     *
     * @param continuations A list of {@link WorkContinuation}s. There must be at least one
     *     WorkContinuation in the list.
     * @return the combined WorkContinuation.
     */
    public static WorkContinuation combine(
            List<WorkContinuation> continuations) {
        return continuations.get(0).combineWith(continuations);
    }

    /**
     * An equivalent to {@link #combine(List)} to be implemented by subclasses.
     *
     * @param continuations A list of {@link WorkContinuation}s.
     * @return the combined WorkContinuation.
     */
    protected abstract WorkContinuation combineWith(List<WorkContinuation> continuations);
}
