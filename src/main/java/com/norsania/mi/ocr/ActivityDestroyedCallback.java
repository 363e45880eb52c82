package com.norsania.mi.ocr;

import android.app.Activity;

import com.google.android.gms.internal.measurement.zzdj;

final class ActivityDestroyedCallback extends TaskBase {
    final Activity activity;
    final ScionComponentHolder scionComponent;

    ActivityDestroyedCallback(ScionComponentHolder scionComponent, Activity activity) {
        // Passes true to TaskBase along with the component's app.
        super(scionComponent.app, true);
        this.activity = activity;
        this.scionComponent = scionComponent;
    }

    @Override
    final void zza() {
        // Fails through Checks when no registry exists for this app, rather than skipping the
        // callback.
        Checks.checkNotNull(
                ScionRegistry.get(scionComponent.app))
                .onActivityDestroyedByScionActivityInfo(zzdj.zza(activity), activityInfo);
    }
}
