/*
 * Implements GeofencingApi by wrapping each add or remove request in a call object and handing it
 * to GoogleApiClient.execute, which returns the PendingResult. The deprecated list-based add first
 * builds a GeofencingRequest from the list, so both add paths end in the same AddGeofencesCall.
 * Removal goes either by PendingIntent or by a list of strings. createCompletionSource makes a
 * CompletionSource whose task reports completion to the given ResultHolder through a completion
 * listener.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

public final class GeofencingApiImpl implements GeofencingApi {
  static CompletionSource createCompletionSource(ResultHolder holder) {
    CompletionSource source = new CompletionSource<>();
    source.getTask().addOnCompleteListener(new ResultHolderCompleteListener(holder));
    return source;
  }

  @Override
  public final PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
    return client.execute(new AddGeofencesCall(this, client, geofencingRequest, pendingIntent));
  }

  @Override
  public final PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
    return client.execute(new RemoveGeofencesByIntentCall(this, client, pendingIntent));
  }

  @Override
  @Deprecated
  public final PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> list, PendingIntent pendingIntent) {
    GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
    builder.addGeofences(list);
    builder.setInitialTrigger(5);
    GeofencingRequest build = builder.build();
    return client.execute(new AddGeofencesCall(this, client, build, pendingIntent));
  }

  @Override
  public final PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> list) {
    return client.execute(new RemoveGeofencesByIdsCall(this, client, list));
  }
}
