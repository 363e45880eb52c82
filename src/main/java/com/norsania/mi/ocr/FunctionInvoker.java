package com.norsania.mi.ocr;

import java.util.function.Function;

/**
 * Applies a function for its effect, dropping the result.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class FunctionInvoker {
    private FunctionInvoker() {
    }

    static void invoke(Function function, Object value) {
        function.apply(value);
    }
}
