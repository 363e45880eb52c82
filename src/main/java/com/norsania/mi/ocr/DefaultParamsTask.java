/*
 * Holds a bundle of default event parameters and, when applied, passes it to the event client of
 * the registry it was built with.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

/** Task used to set the default event parameters. */
final class DefaultParamsTask extends TaskBase {

    final Bundle defaultParams;
    final ScionRegistry owner;

    DefaultParamsTask(ScionRegistry owner, Bundle defaultParams) {
        super(owner, true);
        this.defaultParams = defaultParams;
        this.owner = owner;
    }

    @Override
    final void applyDefaultParameters() {
        // The client is looked up at apply time, not at construction.
        Checks.checkNotNull(ScionRegistry.getEventClient(owner))
                .setDefaultEventParameters(defaultParams);
    }
}
