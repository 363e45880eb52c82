package com.telsarix.v3mobileplus.interfaces;

import android.content.Context;

/**
 * Options handed to the V3 Mobile Plus app (V3MobilePlusCtl.setOptionsElements), made by Builder.
 */
public class OptionsElement {
    private final boolean excludeDeletedApps;
    private final boolean excludeExceptionApps;
    private final int rootCheckScope;
    private final int rootCheckInterval;
    private final int timeout;

    private OptionsElement(Builder builder) {
        excludeDeletedApps = builder.excludeDeletedApps;
        excludeExceptionApps = builder.excludeExceptionApps;
        rootCheckScope = builder.rootCheckScope;
        rootCheckInterval = builder.rootCheckInterval;
        timeout = builder.timeout;
    }

    /** Leave uninstalled apps out of threat results. */
    public boolean isExcludeDeletedApps() {
        return excludeDeletedApps;
    }

    public boolean isExcludeExceptionApps() {
        return excludeExceptionApps;
    }

    /** Root-check scope bits (0 = not set). */
    public int getRootCheckScope() {
        return rootCheckScope;
    }

    /** Interval of repeated root checks; -1 = not set. */
    public int getRootCheckInterval() {
        return rootCheckInterval;
    }

    /** Start timeout in milliseconds; -1 = not set. */
    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private boolean excludeDeletedApps;
        private boolean excludeExceptionApps;
        private int rootCheckScope;
        private int rootCheckInterval = -1;
        private int timeout = -1;

        public Builder(Context context) {
        }

        public Builder setExcludeDeletedApps(boolean exclude) {
            excludeDeletedApps = exclude;
            return this;
        }

        public Builder setExcludeExceptionApps(boolean exclude) {
            excludeExceptionApps = exclude;
            return this;
        }

        public Builder setRootCheckScope(int scope) {
            rootCheckScope = scope;
            return this;
        }

        public OptionsElement build() {
            return new OptionsElement(this);
        }
    }
}
