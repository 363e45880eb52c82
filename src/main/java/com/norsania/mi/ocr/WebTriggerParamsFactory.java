/*
 * Starts a WebTriggerParams.Builder for the given registration URI, for the Android ad-services
 * measurement API.
 */
package com.norsania.mi.ocr;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public final class WebTriggerParamsFactory {
    public static WebTriggerParams.Builder createBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
