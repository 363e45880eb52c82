package com.norsania.mi.ocr;

import java.util.List;

/**
 * Function object "internal.remoteConfig" whose "getValue" method is backed by the given provider.
 * Calling the object itself yields the undefined value.
 */
public final class RemoteConfigFunction extends OrderingStrategy {
    public RemoteConfigFunction(String str, final RemoteConfigProvider provider) {
        super("internal.remoteConfig");
        this.methods.put("getValue", new GetValueFunction(this, "getValue", provider));
    }

    @Override
    public final EvalValue evaluate(EvalContext context, List list) {
        return EvalValue.undefinedValue;
    }
}
