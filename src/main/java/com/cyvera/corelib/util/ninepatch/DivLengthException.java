/*
 * Unchecked exception that adds nothing to RuntimeException; its constructors forward whatever
 * message and cause they receive.
 */
package com.cyvera.corelib.util.ninepatch;

public class DivLengthException extends RuntimeException {

    public DivLengthException() {

    }

    public DivLengthException(String message) {
        super(message);
    }

    public DivLengthException(String message, Throwable cause) {
        super(message, cause);
    }

    public DivLengthException(Throwable cause) {
        super(cause);
    }
}
