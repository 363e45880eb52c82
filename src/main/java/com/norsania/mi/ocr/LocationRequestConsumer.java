/*
 * Holds a current-location request and a callback handle. When accepted, it casts the client and
 * completion objects and passes both stored values and the TaskSource to the client's zzr call.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.CurrentLocationRequest;

final class LocationRequestConsumer implements ServiceCall {
    private final CurrentLocationRequest request;
    private final CallbackHandle callback;

    LocationRequestConsumer(CurrentLocationRequest request,
                            CallbackHandle callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void accept(Object client, Object completion) {
        // The casts fix what callers must pass: a TaskSource as completion and the location client
        // as client.
        TaskSource taskSource = (TaskSource) completion;
        com.google.android.gms.internal.location.s iLocationService = (com.google.android.gms.internal.location.s) client;
        com.google.android.gms.common.api.a api = LocationApis.clientApi;
        iLocationService.zzr(request, callback, taskSource);
    }
}
