/*
 * Bridges an app set ID callback into a task: when zzb fires, it wraps the info's two values in an
 * AppSetIdResult and passes that result, with the status, to TaskResultHelper to complete
 * taskSource.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

final class AppSetIdResultAdapter extends AppSetIdCallbackStub {
    final TaskSource taskSource;

    AppSetIdResultAdapter(AppSetIdClient appSetIdClient, TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void zzb(Status status, zzc appSetInfo) {
        AppSetIdResult appSetIdInfoImpl;
        // A null info gives a null result, which still goes to the helper along with the status.
        if (appSetInfo != null) {
            appSetIdInfoImpl = new AppSetIdResult(appSetInfo.zzb(), appSetInfo.zza());
        } else {
            appSetIdInfoImpl = null;
        }
        TaskResultHelper.setResultOrApiException(status, appSetIdInfoImpl, taskSource);
    }
}
