/*
 * Task that reports an activity creation to the scion service, passing on only the nested
 * screen-service bundle from the saved state.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdj;

final class ScreenCreatedTask extends TaskBase {
    final Bundle savedState;
    final Activity activity;

    final ScionComponentHolder owner;

    ScreenCreatedTask(ScionComponentHolder scionContainer, Bundle bundle, Activity activity2) {
        super(scionContainer.context, true);
        this.savedState = bundle;
        this.activity = activity2;
        this.owner = scionContainer;
    }

    @Override
    final void run() {
        // Stays null when there is no saved state, so the service gets null rather than an empty
        // bundle.
        Bundle bundle = null;
        BaseBundle bundle2 = this.savedState;
        if (bundle2 != null) {
            Bundle bundle3 = new Bundle();
            if (bundle2.containsKey("com.google.app_measurement.screen_service")) {
                Object obj = bundle2.get("com.google.app_measurement.screen_service");
                // A value under the key that is not a Bundle is dropped, leaving an empty bundle.
                if (obj instanceof Bundle) {
                    bundle3.putBundle("com.google.app_measurement.screen_service", (Bundle) obj);
                }
            }
            bundle = bundle3;
        }
        // Passes the timestamp field inherited from the base task.
        Preconditions4.checkNotNull(InterceptorOwner.getScionService(this.owner.context)).onActivityCreatedByScionActivityInfo(zzdj.zza(this.activity), bundle, this.timestamp);
    }
}
