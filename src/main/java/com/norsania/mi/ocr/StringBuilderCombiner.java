package com.norsania.mi.ocr;

import java.util.function.BinaryOperator;

/**
 * Combines two StringBuilders by appending the second into the first and returning the first.
 */
public final class StringBuilderCombiner
    implements BinaryOperator
{

    @Override
    public final Object apply(Object obj, Object obj1) {
        return ((StringBuilder) obj).append((StringBuilder) obj1);
    }

    public StringBuilderCombiner()
    {
    }
}
