/*
 * Unchecked exception that holds no extra fields; any message or cause given to a constructor goes
 * unchanged to RuntimeException.
 */
package com.cyvera.corelib.util.ninepatch;

public class WrongPaddingException extends RuntimeException {

    public WrongPaddingException() {

    }

    public WrongPaddingException(String message) {
        super(message);
    }

    public WrongPaddingException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongPaddingException(Throwable cause) {
        super(cause);
    }
}
