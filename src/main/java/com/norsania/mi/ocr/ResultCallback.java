package com.norsania.mi.ocr;

/**
 * Callback that receives a result.
 *
 * @param <R> The result type for the callback.
 */
public interface ResultCallback<R extends ApiResult> {
    /**
     * Called once with the finished result of type R.
     */
    void onResult(R result);
}
