package com.norsania.mi.ocr;

/**
 * Receives the results of the asynchronous {@link AuthClientApi} calls, on the worker thread,
 * each with the tag given to the call and the error status of the operation.
 */
public interface AuthListener {

    void getRequestDeregistration(Object tag, String deregRequest, ErrorCode error);

    void getResponseRegistration(Object tag, String response, ErrorCode error);

    void getResponseSecretKey(Object tag, ErrorCode error);

    void getResponseAuthentication(Object tag, String response, ErrorCode error);

    void getResponseFullSignature(Object tag, String response, ErrorCode error);

    void getResponseSession(Object tag, String response, ErrorCode error);
}
