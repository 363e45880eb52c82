/*
 * Returns a new builder for an ad-services measurement deletion request.
 */
package com.norsania.mi.ocr;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestFactory {

    public static DeletionRequest.Builder createBuilder() {
        return new DeletionRequest.Builder();
    }

}
