/*
 * Keeps one process-wide telemetry configuration behind a lazily created, synchronized singleton.
 * setConfig keeps the newest version seen: a null argument resets it to the default built in the
 * static block, and otherwise a configuration replaces the stored one only when none is stored or
 * its version is strictly higher.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class TelemetryConfigHolder {
    private static final RootTelemetryConfiguration DEFAULT_CONFIG;
    private static TelemetryConfigHolder instance;
    private RootTelemetryConfiguration RootTelemetryConfig;

    private TelemetryConfigHolder(){
    }

    public static synchronized TelemetryConfigHolder getInstance(){
        if(null == instance){
            instance = new TelemetryConfigHolder();
        }
        return instance;
    }

    public RootTelemetryConfiguration getConfig(){
        return RootTelemetryConfig;
    }

    /**
     * Example: with version 3 stored, an incoming version 3 is ignored and version 4 replaces it;
     * getConfig returns null until setConfig first runs.
     */
    public final synchronized void setConfig(RootTelemetryConfiguration telemetryConfiguration) {
        boolean isNull = telemetryConfiguration == null;
        if (isNull) {
            RootTelemetryConfig = DEFAULT_CONFIG;
        } else {
            RootTelemetryConfiguration rootTelemetryConfiguration = RootTelemetryConfig;
            if (rootTelemetryConfiguration == null || rootTelemetryConfiguration.getVersion() < telemetryConfiguration.getVersion()) {
                this.RootTelemetryConfig = telemetryConfiguration;
            }
        }
    }
    static {
        DEFAULT_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);
    }
}
