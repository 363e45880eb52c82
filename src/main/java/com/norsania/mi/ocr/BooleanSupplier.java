package com.norsania.mi.ocr;

/**
 * A callback that gives a boolean and may throw.
 */
public interface BooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
