package com.norsania.mi.ocr;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of a failed connection attempt.
 */
public interface ConnectionFailedListener {
    /**
     * Receives the ConnectionResult describing why the connection attempt failed.
     */
    void onConnectionFailed(ConnectionResult connectionResult);
}
