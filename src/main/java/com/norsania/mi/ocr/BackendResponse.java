package com.norsania.mi.ocr;

/** A transport backend's answer to a batch of events: how it went and how long to wait before the next request. */
public abstract class BackendResponse {

    /** How the backend took the batch. */
    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD
    }

    public abstract Status getStatus();

    public abstract long getNextRequestWaitMillis();
}
