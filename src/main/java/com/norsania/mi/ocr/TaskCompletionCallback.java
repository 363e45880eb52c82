/*
 * Turns the outcome of a Play services Task into a Status on a ResultCallback3. Success calls
 * setResult with RESULT_SUCCESS. Cancellation gives RESULT_CANCELED. An ApiException passes on its
 * own status, and any other failure gives RESULT_INTERNAL_ERROR, each through setFailedResult.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

final class TaskCompletionCallback implements OnCompleteListener {

    private final ResultCallback3 pendingResult;

    TaskCompletionCallback(ResultCallback3 resultCallback) {
        this.pendingResult = resultCallback;
    }

    @Override
    public final void onComplete(Task result) {
        ResultCallback3 resultCallback = this.pendingResult;
        if (result.isSuccessful()) {
            resultCallback.setResult(Status.RESULT_SUCCESS);
            return;
        }

        // Cancellation is checked before looking at the exception.
        if (result.isCanceled()) {
            resultCallback.setFailedResult(Status.RESULT_CANCELED);

        } else {
            Exception exception = result.getException();
            if (exception instanceof ApiException) {
                Status status = ((ApiException) exception).getStatus();
                resultCallback.setFailedResult(status);

            } else {
                resultCallback.setFailedResult(Status.RESULT_INTERNAL_ERROR);
            }
        }
    }
}
