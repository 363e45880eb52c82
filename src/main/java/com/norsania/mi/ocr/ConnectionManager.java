package com.norsania.mi.ocr;

/**
 * The callback of the launcher's feedback requests.
 */
public class ConnectionManager {

    /** Told of a request answered, failed, or cancelled. */
    public interface ConnectionListener {
        void onConnectionResult(ConnectionResult result, String message);

        void onConnectionFail(String errorTitle, int errorCode, String errorMessage);

        void onCanceled();
    }
}
