package com.norsania.mi.ocr;

/**
 * Authenticator policy of a FIDO server request: the authenticators it accepts.
 */
public class DevicePolicy {
    public AcceptedAuthenticator[] accepted;

    /** One accepted authenticator: by AAID, or by user verification, version and algorithm. */
    public static class AcceptedAuthenticator {
        public String aaid;
        public short userVerification;
        public short authenticatorVersion;
        public short authenticationAlgorithms;
        public boolean available;
    }
}
