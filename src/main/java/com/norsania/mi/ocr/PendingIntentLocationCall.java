/*
 * Wraps a PendingIntent in an ApiTask bound to a GoogleApiClient. When the task executes, the
 * client is cast and its zzx method receives the PendingIntent, a value from ApiTaskSource, and
 * null.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

final class PendingIntentLocationCall extends ApiTask {

    final PendingIntent pendingIntent;

    PendingIntentLocationCall(ApiTaskSource apiTaskSource, GoogleApiClient googleApiClient, PendingIntent pendingIntent) {

        super(googleApiClient);
        this.pendingIntent = pendingIntent;
    }

    @Override
    protected final void executeOnClient(com.google.android.gms.common.api.a.b anyClient) {

        ((com.google.android.gms.internal.location.s) anyClient).zzx(pendingIntent, ApiTaskSource.access$4600(this), null);
    }
}
