/*
 * Raw BinaryOperator that appends the second StringBuilder onto the first and returns that same
 * first builder.
 */
package com.norsania.mi.ocr;

import java.util.function.BinaryOperator;

public final class StringBuilderCombiner
    implements BinaryOperator
{

    @Override
    public final Object apply(Object first, Object second) {
        return ((StringBuilder) first).append((StringBuilder) second);
    }

    public StringBuilderCombiner()
    {
    }
}
