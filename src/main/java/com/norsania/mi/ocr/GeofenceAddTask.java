/*
 * Runs a geofence-add request as a location API task. The constructor keeps the request and
 * pending intent. execute passes both to the client's zzE, together with a result callback that
 * GeofencingApiImpl builds for this task.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;

import com.google.android.gms.location.GeofencingRequest;

final class GeofenceAddTask extends LocationApiTask {
    final GeofencingRequest request;
    final PendingIntent pendingIntent;

    GeofenceAddTask(GeofencingApiImpl geofencingApiImpl, com.google.android.gms.common.api.c apiClient, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        super(apiClient);
        this.request = geofencingRequest;
        this.pendingIntent = pendingIntent;
    }

    @Override
    protected final void execute(com.google.android.gms.common.api.a.b client) {
        ((com.google.android.gms.internal.location.s) client).zzE(this.request, this.pendingIntent, GeofencingApiImpl.resultCallbackFor(this));
    }
}
