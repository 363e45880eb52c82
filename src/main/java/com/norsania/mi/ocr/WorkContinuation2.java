package com.norsania.mi.ocr;

import androidx.lifecycle.LiveData;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

/**
 * A collection of one or more {@link WorkRequest} objects that are to be enqueued as a unit.
 */
public abstract class WorkContinuation2 {

    /**
     * Enqueues this collection of {@link WorkRequest} objects.
     *
     * @return An {@link Operation} for the enqueue
     */
    public abstract Operation enqueue();

    /**
     * Creates a combined {@link WorkContinuation2} from the current continuation that transitions to
     * the {@code next} {@link WorkRequest}.
     *
     * @param next The {@link WorkRequest} to transition to
     * @return A combined {@link WorkContinuation2}
     */
    public final WorkContinuation2 then(WorkRequest next ) {
        // Wraps the request in an immutable one-element list.
        return then(Collections.singletonList(next));
    }

    /**
     * Creates a combined {@link WorkContinuation2} from the current continuation that transitions to
     * the {@code next} {@link WorkRequest}.
     *
     * @param next A {@link List} of {@link WorkRequest} objects to transition to
     * @return A combined {@link WorkContinuation2}
     */
    public abstract WorkContinuation2 then(List<WorkRequest> next);

    /**
     * Combines a {@link List} of {@link WorkContinuation2} objects to create a
     * single {@link WorkContinuation2}; the first continuation of the list does the combining.
     *
     * @param continuations A {@link List} of {@link WorkContinuation2} objects
     * @return The combined {@link WorkContinuation2}
     */
    public static WorkContinuation2 combine(List<WorkContinuation2> continuations) {
        // An empty list throws IndexOutOfBoundsException. The first element receives the whole
        // list, including itself.
        return continuations.get(0).combineContinuations(continuations);
    }

    /**
     * Receives the full list given to combine, with this continuation as its first element.
     */
    protected abstract WorkContinuation2 combineContinuations(
            List<WorkContinuation2> continuation);

    /**
     * Gets a {@link LiveData} that contains a {@link List} of {@link WorkInfo}s for the
     * work being tracked by this {@link WorkContinuation2}.
     *
     * @return A {@link LiveData} with a {@link List} of {@link WorkInfo}s for this
     * {@link WorkContinuation2}
     */
    public abstract LiveData<List<WorkInfo>> getWorkInfosLiveData();

    /**
     * Gets a {@link ListenableFuture} that contains a {@link List} of {@link WorkInfo}s for the
     * work being tracked by this {@link WorkContinuation2}.
     *
     * @return A {@link ListenableFuture} with a {@link List} of {@link WorkInfo}s for this
     * {@link WorkContinuation2}
     */
    public abstract ListenableFuture<List<WorkInfo>> getWorkInfos();
}
