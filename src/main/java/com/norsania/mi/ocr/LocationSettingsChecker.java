/*
 * Deprecated interface with one method that checks location settings for a given client and
 * request, returning a pending LocationSettingsResult.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

@Deprecated
public interface LocationSettingsChecker {
    PendingApiResult<LocationSettingsResult> checkLocationSettings(com.google.android.gms.common.api.c client, LocationSettingsRequest locationSettingsRequest);
}
