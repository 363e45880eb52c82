/*
 * Presents an already available Result as a BasePendingResult whose callbacks run on the main
 * looper. createFailedResult returns the wrapped result only when the requested status code equals
 * the wrapped result's own code, and throws UnsupportedOperationException for any other code.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A wrapper class that allows you to use results to pending results.
 */
final class PendingResultWrapper<R extends Result> extends BasePendingResult<R> {

    private final Result wrappedResult;

    public PendingResultWrapper(Result result)
    {
        super(Looper.getMainLooper());
        wrappedResult = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final R createFailedResult(Status status) {
        if (status.getStatusCode() == wrappedResult.getStatus().getStatusCode())
        {
            return (R)wrappedResult;
        }
        else
        {
            throw new UnsupportedOperationException("Creating failed results is not supported");
        }
    }
}
