/*
 * Binds six values at construction and, on each invoke, passes them with the receiver to
 * CallHelper.call, returning that call's result unchanged.
 */
package com.norsania.mi.ocr;

import java.nio.file.Path;
import java.util.ArrayList;

public final class BoundCallFunction implements InvokeFunction {

    public final ArrayList entries;
    public final Resolver lookup;
    public final Path sourceDir;
    public final Path targetDir;
    public final Path tempDir;
    public final Resolver resolver;

    public BoundCallFunction(ArrayList entries, Resolver lookup, Path sourceDir, Path targetDir, Path tempDir, Resolver resolver) {
        this.entries = entries;
        this.lookup = lookup;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
        this.tempDir = tempDir;
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(Object receiver) {
        // A receiver that is not a CallContext makes this cast throw ClassCastException, while a
        // null receiver passes through as null.
        return CallHelper.call(entries, lookup, sourceDir, targetDir, tempDir, resolver, (CallContext) receiver);
    }
}
