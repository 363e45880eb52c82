/*
 * Queued task that, when run, reports an activity start to the service held by the owner's
 * registry, passing the activity converted by zzdj.zza and the inherited timestamp.
 */
package com.norsania.mi.ocr;

import android.app.Activity;

import com.google.android.gms.internal.measurement.zzdj;

final class ActivityStartedTask extends TaskBase {
    final Activity activity;

    final ActivityOwner outer;


    ActivityStartedTask(ActivityOwner outer, Activity activity) {
        super(outer.registry, true);
        this.activity = activity;
        this.outer = outer;
    }

    @Override
    final void runTask() {
        Checks.checkNotNull(ScionRegistry.getService(outer.registry)).onActivityStartedByScionActivityInfo(zzdj.zza(activity), timestamp);
    }
}
