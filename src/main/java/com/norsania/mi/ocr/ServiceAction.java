package com.norsania.mi.ocr;

/**
 * The OTP service requests that RequestBuilder builds: syncing the system time with the server,
 * asking for a reusable serial, and registering one.
 */
public enum ServiceAction {
    SYNC_SYSTEM_TIME,
    REQUEST_REUSE_SERIAL,
    REGISTER_REUSE_SERIAL
}
