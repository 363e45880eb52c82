package com.norsania.mi.ocr;

/**
 * The last error of a FIDO layer: its code and, when one was caught, the exception behind it.
 */
public class ErrorStatus {
    private ErrorCode error;
    private Throwable cause;

    public ErrorStatus(ErrorCode error) {
        this.error = error;
    }

    public ErrorCode getError() {
        return error;
    }

    public void setError(ErrorCode error) {
        this.error = error;
        this.cause = null;
    }

    public void setError(ErrorCode error, Throwable cause) {
        this.error = error;
        this.cause = cause;
    }

    /** Takes over the code and cause of another layer's status. */
    public void setError(ErrorStatus status) {
        this.error = status.getError();
        this.cause = status.cause;
    }
}
