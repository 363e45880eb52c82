/*
 * Names itself "silent", and zza ignores its scope and arguments and returns this instance.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

import java.util.List;

final class SilentProvider extends Function {
    SilentProvider(LogHost logHost, String str) {
        super("silent");
    }

    @Override
    public final ScriptValue zza(ScriptScope scope, List args) {
        return this;
    }
}
