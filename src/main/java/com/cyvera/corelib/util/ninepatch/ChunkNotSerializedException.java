/*
 * Unchecked exception with no state of its own; each constructor passes any message and cause
 * straight to RuntimeException.
 */
package com.cyvera.corelib.util.ninepatch;

public class ChunkNotSerializedException extends RuntimeException {

    public ChunkNotSerializedException() {

    }

    public ChunkNotSerializedException(String message) {
        super(message);
    }

    public ChunkNotSerializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChunkNotSerializedException(Throwable cause) {
        super(cause);
    }
}
