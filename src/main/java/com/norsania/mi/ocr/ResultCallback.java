package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;

/**
 * Callback that receives a result.
 *
 * @param <R> The result type for the callback.
 */
public interface ResultCallback<R extends Result> {
    /**
     * Called once with the finished result of type R.
     */
    void onResult(R result);
}
