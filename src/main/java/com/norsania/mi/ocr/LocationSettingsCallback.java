/*
 * Bridges a location settings callback to a task: onResult passes the result's status and a holder
 * wrapping the result to TaskResults.setResultOrApiException, together with the stored task
 * source.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.LocationSettingsResult;

final class LocationSettingsCallback extends LocationSettingsCallbacksStub {

    final TaskSource taskSource;

    LocationSettingsCallback(TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        TaskResults.setResultOrApiException(result.getStatus(), new SettingsResultHolder(result), taskSource);
    }
}
