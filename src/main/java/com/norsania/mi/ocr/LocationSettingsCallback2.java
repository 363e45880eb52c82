/*
 * Binder interface that hands back a LocationSettingsResult through its single onResult method.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsResult;

public interface LocationSettingsCallback2 extends IInterface {
    void onResult(LocationSettingsResult locationSettingsResult);
}
