package com.norsania.mi.ocr;

import com.google.common.base.Preconditions;

/** Checks of arguments and of exact integer arithmetic, each throwing when it fails. */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    /** Throws ArithmeticException when a result asked to be exact needed rounding. */
    public static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
