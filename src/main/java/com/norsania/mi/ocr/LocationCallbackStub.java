/*
 * Binder proxy type implementing LocationCallback2. Its package-private constructor passes the
 * remote IBinder and the interface descriptor string to RemoteProxy, so only code in this package
 * creates it.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackStub extends RemoteProxy implements LocationCallback2 {
    LocationCallbackStub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        throw null;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        throw null;
    }

    @Override
    public final void onLocationRequestComplete() {
        throw null;
    }
}
