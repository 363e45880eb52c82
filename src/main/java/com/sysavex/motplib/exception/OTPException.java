/*
 * Defines a checked exception holding an integer code and a message, given directly or copied from
 * an OTPError. getMessage returns that stored message, not one passed to Exception.
 */
package com.sysavex.motplib.exception;

import com.norsania.mi.ocr.OTPError;

public class OTPException extends Exception {
    private int code;
    private String message;

    public OTPException(int code, String message) {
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

    public OTPException(OTPError err) {
        this.code = err.getCode();
        this.message = err.getMessage();
    }
    
    /**
     * The message is the error's text, then ": ", then e's message, so e must be non-null.
     */
    public OTPException(OTPError err, Exception e) {
        this.code = err.getCode();
        this.message = err.getMessage() + ": " + e.getMessage();
    }
}
