/*
 * An ApiTask that asks the location service to send updates for a LocationRequest to a
 * PendingIntent. It reports the outcome through the callback that ApiTaskSource.callbackOf gives
 * for this task.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;

import com.google.android.gms.location.LocationRequest;

final class LocationUpdatesCall extends ApiTask {

    final PendingIntent pendingIntent;
    final LocationRequest locationRequest;

    LocationUpdatesCall(ApiTaskSource source,
                        com.google.android.gms.common.api.c client, PendingIntent pendingIntent, LocationRequest locationRequest) {
        super(client);
        this.pendingIntent = pendingIntent;
        this.locationRequest = locationRequest;
    }

    @Override
    protected final void doExecute(com.google.android.gms.common.api.a.b apiInterface) {
        // The cast requires the connected interface to be of type s; any other type throws
        // ClassCastException.
        com.google.android.gms.internal.location.s locationServicesInterface = (com.google.android.gms.internal.location.s) apiInterface;
        locationServicesInterface.zzu(pendingIntent, locationRequest, ApiTaskSource.callbackOf(this));
    }
}
