package com.norsania.mi.ocr;

/**
 * The callbacks of the launcher's HTTP requests: how a request ended.
 */
public class ServerConnection {

    /** Told of a request answered with headers and a body, failed, or cancelled. */
    public interface ResultCallback {
        void onConnectionResult(ConnectionResponse headers, String body);

        void onConnectionFail(String error, int statusCode, String statusMessage);

        void onCanceled();
    }

    /** Told of a request answered with a parsed result, failed, or cancelled. */
    public interface ConnectionListener {
        void onConnectionResult(ConnectionResult result, String response, Object requestKey);

        void onConnectionFail();

        void onCanceled();
    }
}
