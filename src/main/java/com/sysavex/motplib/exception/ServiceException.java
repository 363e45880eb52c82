/*
 * Defines a checked exception that copies its code and message from a ServiceError, which must be
 * non-null. getMessage returns the copied text.
 */
package com.sysavex.motplib.exception;

import com.norsania.mi.ocr.ServiceError;

public class ServiceException extends Exception {
    private int code;
    private String message;

    public ServiceException(ServiceError err) {
        this.code = err.getCode();
        this.message = err.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
    
}
