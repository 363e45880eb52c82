/*
 * Immutable pair of an error code and its message, both fixed in the constructor and read back
 * through the two getters.
 */
package com.norsania.mi.ocr;

public class ApiError {

    private final String errorCode;
    private final String errorMessage;

    public ApiError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
