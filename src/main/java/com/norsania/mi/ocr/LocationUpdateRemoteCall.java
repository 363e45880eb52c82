/*
 * Stores a LocationClientHandle and a LocationRequest so a location update can be sent later. When
 * accept is called, the first argument is used as the location client and the second as the
 * TaskSource, and both stored values are forwarded to the client together with that task source.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.LocationRequest;

final class LocationUpdateRemoteCall implements RemoteCall {
    private final LocationClientHandle client;
    private final LocationRequest request;

    LocationUpdateRemoteCall(LocationClientHandle locationClientHandle, LocationRequest locationRequest) {
        this.client = locationClientHandle;
        this.request = locationRequest;
    }

    /**
     * The casts assume the first argument is the location client and the second is a TaskSource;
     * any other type throws ClassCastException.
     */
    @Override // com.norsania.mi.ocr.RemoteCall
    public final void accept(Object obj, Object obj2) {
        com.google.android.gms.common.api.a aVar = ApiConstants.locationApi;
        ((com.google.android.gms.internal.location.s) obj).zzt(this.client, this.request, (TaskSource) obj2);
    }
}
