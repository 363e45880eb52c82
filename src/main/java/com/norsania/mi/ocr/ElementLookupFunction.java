/*
 * Wraps a fixed string as a FailableFunction. apply passes that string and the input to
 * ArrayUtils.f, and andThen and compose hand chaining to FailableFunctionSupport.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.function.FailableFunction;

public final class ElementLookupFunction implements FailableFunction {
    public final String element;

    public ElementLookupFunction(String element) {
        this.element = element;
    }

    @Override
    public FailableFunction andThen(FailableFunction after) {
        return FailableFunctionSupport.andThen(this, after);
    }

    @Override
    public final Object apply(Object obj) {
        // The stored string is always the first argument and the input the second.
        return ArrayUtils.f(this.element, obj);
    }

    @Override
    public FailableFunction compose(FailableFunction before) {
        return FailableFunctionSupport.compose(this, before);
    }
}
