package com.norsania.mi.ocr;

/**
 * Argument checks that throw at once when a caller passes a bad value.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
