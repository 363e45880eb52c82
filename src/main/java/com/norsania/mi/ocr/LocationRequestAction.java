/*
 * Wraps a Location as a RemoteCall that casts its two arguments and passes the location and task
 * source to the client's zzA method.
 */
package com.norsania.mi.ocr;

import android.location.Location;

final class LocationRequestAction implements RemoteCall {
    private final Location location;

    LocationRequestAction(Location _gmsLocation) {
        this.location = _gmsLocation;
    }

    /**
     * client and taskSource must be of the cast types, or a ClassCastException is thrown before
     * the call.
     */
    @Override
    public final void accept(Object client, Object taskSource) {
        TaskSource taskCompletionSource = (TaskSource)taskSource;
        com.google.android.gms.internal.location.s locationClient = (com.google.android.gms.internal.location.s)client;
        com.google.android.gms.common.api.a gApi = LocationApiHolder.locationApi;
        locationClient.zzA(this.location, taskCompletionSource);
    }
}
