package com.norsania.mi.ocr;

/**
 * Subclasses decide how get obtains the result and when isDone turns true.
 */
public abstract class AsyncResult<R extends ApiResult> extends BaseFuture<R> {

    public abstract R get();

    public abstract boolean isDone();
}
