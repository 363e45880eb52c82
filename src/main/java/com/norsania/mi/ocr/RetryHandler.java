/*
 * Maps an input and the result it produced to another input value.
 */
package com.norsania.mi.ocr;

public interface RetryHandler<TInput, TResult> {
    TInput shouldRetry(TInput palmPrint, TResult output);
}
