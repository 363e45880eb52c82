package com.norsania.mi.ocr;

/**
 * Result of an operation.
 */
public interface OperationResult {

    /**
     * Checks if the operation was successfully finished.
     * @return {@code true} if the operation was successfully finished, {@code false} otherwise.
     */
    boolean isSuccessful();

    /**
     * Returns the error that made the operation fail.
     */
    Throwable getException();

    /**
     * Redeclared for documentation only; Object's implementation still satisfies it.
     */
    @Override
    String toString();

}
