/*
 * Base for API calls made with a request code; subclasses report, per client record, whether they
 * are supported and which features they need.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.Feature;

public abstract class FeatureApiCall extends BaseApiCall {
    public FeatureApiCall(int requestCode) {
        super(requestCode);
    }

    public abstract boolean isSupported(ApiClientRecord value1);

    public abstract Feature[] getRequiredFeatures(ApiClientRecord value);
}
