/*
 * Defines a checked exception holding an integer code and a message, given directly or copied from
 * a KeyExchangeError. getMessage returns that stored message, not one passed to Exception.
 */
package com.sysavex.motplib.exception;

import com.norsania.mi.ocr.KeyExchangeError;

public class KeyExchangeException extends Exception {
    private int code;
    private String message;

    public KeyExchangeException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
    
    public KeyExchangeException(KeyExchangeError err) {
        this.code = err.getCode();
        this.message = err.getMessage();
    }
}
