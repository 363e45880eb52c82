/*
 * Pairs a list of j values with a cancel signal, so a consumer can read the list and check whether
 * the work was aborted.
 */
package com.norsania.mi.ocr;

import java.util.List;

public final class ConfigBatch {
    private final List<androidx.camera.core.impl.j> configs;
    private final CancelSignal cancelSignal;

    public ConfigBatch(List<androidx.camera.core.impl.j> list, CancelSignal cancelSignal) {
        this.configs = list;
        this.cancelSignal = cancelSignal;
    }

    List<androidx.camera.core.impl.j> getConfigs() {
        return this.configs;
    }

    /**
     * Asks the signal on each call, so an abort after construction is still seen.
     */
    boolean isCancelled() {
        return this.cancelSignal.isAborted();
    }
}
