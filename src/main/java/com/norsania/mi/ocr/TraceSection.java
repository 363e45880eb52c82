package com.norsania.mi.ocr;

import android.annotation.TargetApi;
import android.os.Trace;

import java.io.Closeable;

/**
 * A tracer that logs info to the Trace API.
 */
public final class TraceSection implements Closeable {
    private static final FlagValue<Boolean> tracingEnabled =
            FlagFactory.getInstance().createFlag("nts.enable_tracing", true);
    /**
     * The enabled state is captured once, so close() ends a section only if the constructor began
     * one, even if the flag changes.
     */
    private final boolean enabled;

    /**
     * Initializes the tracer, when enabled. Call this method at the beginning of the section to be
     * traced.
     */
    @TargetApi(18)
    public TraceSection(String description) {
        // Trace needs API 18, so older devices never trace.
        boolean enabled = bx5.isAtLeastJellyBeanMR2()
                && tracingEnabled.get().booleanValue();
        this.enabled = enabled;

        if (enabled) {
            // Trace method names are limited to 127 characters.
            if (description.length() > 127) {
                description = description.substring(0 /*start*/, 127);
            }

            Trace.beginSection(description);
        }
    }

    /**
     * Ends a trace section. Call this at the end of the section to be traced.
     */
    @Override
    @TargetApi(18)
    public final void close() {
        if (enabled) {
            Trace.endSection();
        }
    }
}
