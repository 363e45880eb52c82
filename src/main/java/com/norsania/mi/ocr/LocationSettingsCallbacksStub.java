/*
 * Receives a location settings result over binder and hands it to the subclass's onResult. The
 * interface descriptor is passed to BinderStub3, and handleTransaction handles only code 1. For
 * that code it unparcels a LocationSettingsResult with ParcelUtil and checks the parcel before the
 * callback; for every other code it returns false.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

abstract public class LocationSettingsCallbacksStub extends BinderStub3 implements LocationSettingsCallback2 {

    public LocationSettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            LocationSettingsResult locationSettingsResult =
                    (LocationSettingsResult) ParcelUtil.createTypedObject(parcel, LocationSettingsResult.CREATOR);
            ParcelUtil.enforceNoDataAvail(parcel);
            onResult(locationSettingsResult);
            return true;
        }
        return false;
    }

    @Override
    public abstract void onResult(LocationSettingsResult result);

}
