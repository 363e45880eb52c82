package com.norsania.mi.ocr;

/**
 * The OTP service requests under the name the OTP manager uses; they are the ServiceAction values.
 */
public final class RequestKind {
    public static final ServiceAction SYNC_SYSTEM_TIME = ServiceAction.SYNC_SYSTEM_TIME;
    public static final ServiceAction REQUEST_REUSE_SERIAL = ServiceAction.REQUEST_REUSE_SERIAL;
    public static final ServiceAction REGISTER_REUSE_SERIAL = ServiceAction.REGISTER_REUSE_SERIAL;

    private RequestKind() {
    }
}
