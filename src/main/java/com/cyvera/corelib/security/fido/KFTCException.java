/*
 * Checked exception used by these helpers, with an optional detail message.
 */
package com.cyvera.corelib.security.fido;

public class KFTCException extends Exception {
    public KFTCException() {
    }

    public KFTCException(String detailMessage) {
        super(detailMessage);
    }
}
