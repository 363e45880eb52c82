/*
 * Adapts the FailableFunction interface by forwarding all three methods to static
 * FailableFunctions helpers, passing this instance along for andThen and compose.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctionAdapter implements FailableFunction {

    @Override
    public FailableFunction andThen(FailableFunction failableFunction) {
        return FailableFunctions.andThen(this, failableFunction);
    }

    @Override
    public final Object apply(Object obj) {
        return FailableFunctions.applyFunction(obj);
    }

    @Override
    public FailableFunction compose(FailableFunction failableFunction) {
        return FailableFunctions.compose(this, failableFunction);
    }

}
