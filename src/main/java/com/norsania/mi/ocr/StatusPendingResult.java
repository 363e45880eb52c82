/*
 * BasePendingResult for Status whose failed result is the given failure Status itself, returned
 * unchanged. It can be built from a Looper, a deprecated form, or from a GoogleApiClient.
 */
package com.norsania.mi.ocr;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusPendingResult extends BasePendingResult<Status> {

    @Deprecated
    public StatusPendingResult(Looper looper) {
        super(looper);
    }

    @Override
    protected final Status createFailedResult(Status status) {
        return status;
    }

    public StatusPendingResult(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

}
