/*
 * Abstract future whose subclasses supply the Result value and completion state.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;

public abstract class AsyncResult<R extends Result> extends BaseFuture<R> {

    public abstract R get();

    public abstract boolean isDone();
}
