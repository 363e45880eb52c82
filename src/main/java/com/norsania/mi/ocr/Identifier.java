package com.norsania.mi.ocr;

/**
 * Identifies a camera filter by a value; two identifiers with equal values are equal.
 */
public abstract class Identifier {
    public static Identifier create(Object value) {
        return new NonNullIdentifier(value);
    }

    public abstract Object getValue();
}
