/*
 * Lists four result states, each with a fixed integer code from 0 to 3 that getCode returns.
 */
package com.norsania.mi.ocr;

public enum ResultCode
{
    UNKNOWN(0), 
    SUCCESS(1), 
    FAILURE(2), 
    BACKOFF(3);
    
    private final int code;
    
    private ResultCode(final int code) {
        this.code = code;
    }
    
    public final int getCode() {
        return this.code;
    }
}
