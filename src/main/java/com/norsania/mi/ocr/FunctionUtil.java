package com.norsania.mi.ocr;

import java.util.function.Function;

/**
 * Applies a raw Function to an input and returns its result unchanged.
 */
public final class FunctionUtil {

    public static Object applyFunction(
            Function function,
            Object input) {
        return function.apply(input);
    }
}
