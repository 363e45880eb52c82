/*
 * Unchecked exception that carries a numeric error code along with its message; LastError records
 * that code.
 */
package com.dalronia.certmanager.fingerprintauth;

class KoscomFingerprintAuthException extends RuntimeException {

    private int errorCode;

    public KoscomFingerprintAuthException(String message, int errCode) {
        super(message);
        errorCode = errCode;
    }

    int getErrorCode() {
        return this.errorCode;
    }

}
