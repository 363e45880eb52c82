package com.whykeykey.briefsign;

/**
 * Stand-in for the signing SDK's exception (the SDK is not served by any registry): the error that
 * PkcsSigner raises when a signature can't be made.
 */
public class WKKException extends Exception {
    private static final long serialVersionUID = 1L;

    public WKKException(String message) {
        super(message);
    }

    public WKKException(String message, Throwable cause) {
        super(message, cause);
    }
}
