/*
 * Declares callbacks for create, start, resume, pause and state-saving events; create and
 * save-state also receive a Bundle.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdj;

public interface LifecycleCallbacks {
    void handleCreate(zzdj lifecycleOwner, Bundle savedState);

    void handleStart(zzdj lifecycleOwner);

    void handleResume(zzdj lifecycleOwner);

    void handlePause(zzdj lifecycleOwner);

    void handleSaveState(zzdj lifecycleOwner, Bundle savedState);
}
