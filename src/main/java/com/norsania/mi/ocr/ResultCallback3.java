/*
 * Callback taking either a result of type R or a failure Status.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Status;

public interface ResultCallback3<R> {
    void setFailedResult(Status status);

    void setResult(R r);
}
