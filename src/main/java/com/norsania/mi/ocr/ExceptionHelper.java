package com.norsania.mi.ocr;

/**
 * Makes any throwable throwable from a method that declares none.
 */
public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    /** Throws an Error as it is; returns a RuntimeException as it is, or one wrapping a checked exception. */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
