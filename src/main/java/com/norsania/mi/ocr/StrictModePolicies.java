/*
 * Adds permission for unsafe intent launches to the given StrictMode VM policy builder and returns
 * the builder.
 */
package com.norsania.mi.ocr;

import android.os.StrictMode;

final class StrictModePolicies {

    static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }

}
