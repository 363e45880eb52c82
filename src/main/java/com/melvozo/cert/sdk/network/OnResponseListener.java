package com.melvozo.cert.sdk.network;

import com.melvozo.cert.sdk.network.model.ErrorResponse;

/**
 * Answer of one certificate-service request: onSuccess with the result, or onFailure.
 */
public interface OnResponseListener {
    void onSuccess(Object result);

    void onFailure(ErrorResponse errorResponse);
}
