package com.norsania.mi.ocr;

/**
 * The callback of the launcher's service requests, answered with a {@link ServiceResponse}.
 */
public class ServerConnector {

    /** Told of a request answered, failed, or cancelled. */
    public interface ConnectionCallback {
        void onConnectionResult(ServiceResponse result, String resultCode);

        void onConnectionFail(String message, int code, String errorType);

        void onCanceled();
    }
}
