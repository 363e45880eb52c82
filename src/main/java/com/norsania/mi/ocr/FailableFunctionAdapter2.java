/*
 * Implements commons-lang3 FailableFunction by delegating each method to static helpers in
 * FailableFunctions; andThen and compose pass this instance as the first function.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctionAdapter2 implements FailableFunction {
    @Override
    public FailableFunction andThen(FailableFunction after) {
        return FailableFunctions.andThen(this, after);
    }

    @Override
    public final Object apply(Object value) {
        // Only the value is passed to the helper, so the result does not depend on any state of
        // this instance.
        return FailableFunctions.apply(value);
    }

    @Override
    public FailableFunction compose(FailableFunction before) {
        return FailableFunctions.compose(this, before);
    }

}
