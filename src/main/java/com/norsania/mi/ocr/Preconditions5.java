package com.norsania.mi.ocr;

/**
 * The null check of the event dispatch.
 */
public final class Preconditions5 {

    private Preconditions5() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
