/*
 * Adapts a java.util.function.Function into a commons-lang3 FailableConsumer. accept hands the
 * stored function and the value to FunctionInvoker, and andThen chains through FailableConsumers
 * with this adapter first.
 */
package com.norsania.mi.ocr;

import java.util.function.Function;

import org.apache.commons.lang3.function.FailableConsumer;

public final class FunctionConsumerAdapter implements FailableConsumer {
    public final Function function;

    public FunctionConsumerAdapter(Function function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        // accept is void, so whatever the invocation yields is not passed on to the caller.
        FunctionInvoker.invoke(function, value);
    }

    @Override
    public FailableConsumer andThen(FailableConsumer after) {
        return FailableConsumers.andThen(this, after);
    }
}
