/*
 * Forwards the string delivered to zzc into the held PendingResultHolder as a StatusResult; a null
 * string is replaced by a StatusResult wrapping Status code 3006.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Status;

final class PendingResultCallback extends ResultCallbackBase {
    final PendingResultHolder pendingResult;

    PendingResultCallback(PendingResultHolder holder) {
        super();
        pendingResult = holder;
    }

    @Override
    public final void zzc(String str) {
        if (str != null)
            pendingResult.setResult(new StatusResult(str));
        else
            pendingResult.setResult(new StatusResult(new Status(3006)));
    }
}
