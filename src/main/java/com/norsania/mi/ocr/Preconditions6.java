package com.norsania.mi.ocr;

/**
 * The state check of the list builders.
 */
public final class Preconditions6 {

    private Preconditions6() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
