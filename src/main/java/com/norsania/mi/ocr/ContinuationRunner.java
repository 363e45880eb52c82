/*
 * Applies a continuation to a finished task's result and forwards the result of the task the
 * continuation returns to the source listener. Failures, cancellation and a null returned task end
 * the chain early with the matching callback.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunner implements Runnable {
    final ContinueWithTaskListener source;
    final qr7 task;

    ContinuationRunner(ContinueWithTaskListener listener, qr7 task) {
        this.source = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        qr7 task;
        try {
            // getResult on the finished task throws if that task failed, so a failed input goes
            // straight to the catch blocks and the continuation never sees a value.
            task = ContinueWithTaskListener.getContinuation(this.source).then(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            // The wrapped cause is passed on when it is an Exception, so the listener sees the
            // original failure rather than the wrapper.
            if (e.getCause() instanceof Exception) {
                this.source.onFailure((Exception) e.getCause());
            } else {
                this.source.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            this.source.onCanceled();
            return;
        } catch (Exception e) {
            this.source.onFailure(e);
            return;
        }
        // A null task cannot accept listeners, so it is reported as a failure instead.
        if (task == null) {
            this.source.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three outcomes of the returned task go back to the same source listener, on one
        // executor.
        Executor executor = yr7.a;
        task.addOnSuccessListener(executor, this.source);
        task.addOnFailureListener(executor, this.source);
        task.addOnCanceledListener(executor, this.source);
    }
}
