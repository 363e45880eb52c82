/*
 * Adds and removes geofences through the location API by wrapping each request in a runner and
 * submitting it through doWrite as a write call that yields a Task. Instances can be built from
 * either an Activity or a Context, both with no API options and default settings. Both removal
 * overloads share method key 2425, while adding uses 2424.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

public final class GeofencingApiClient extends GoogleApi<Api.ApiOptions.NoOptions> implements GeofencingClient {
    public static final int VERSION = 0;

    public GeofencingApiClient(Activity activity) {
        super(activity, LocationServices.LOCATION_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override // com.norsania.mi.ocr.GeofencingClient
    public final Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        // The returned Task completes when the submitted call finishes, and the pending intent is
        // passed along with the request.
        return doWrite(TaskApiCall.builder().run(new AddGeofencesRunner(geofencingRequest, pendingIntent)).setMethodKey(2424).build());
    }

    @Override // com.norsania.mi.ocr.GeofencingClient
    public final Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return doWrite(TaskApiCall.builder().run(new RemoveGeofencesByIntentRunner(pendingIntent)).setMethodKey(2425).build());
    }

    public GeofencingApiClient(Context context) {
        super(context, LocationServices.LOCATION_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override // com.norsania.mi.ocr.GeofencingClient
    public final Task<Void> removeGeofences(List<String> list) {
        // Removes geofences by their IDs rather than by the intent they were registered with,
        // reusing the same method key as the intent-based removal.
        return doWrite(TaskApiCall.builder().run(new RemoveGeofencesByIdRunner(list)).setMethodKey(2425).build());
    }
}
