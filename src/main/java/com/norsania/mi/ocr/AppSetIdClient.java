/*
 * Builds a Google Play services API client for the App Set ID and serves requests for it. The
 * static client key and builder are passed into the Api object, and the constructor hands that Api
 * to GoogleApi. getAppSetIdInfo checks availability for the stored context before it sends
 * anything.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;

/**
 * Client for the App Set ID API.
 */
public final class AppSetIdClient extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdProvider {

    private final com.google.android.gms.common.b availability;
    private final android.content.Context context;

    private static final Api.ClientKey<AppSetServiceClient> CLIENT_KEY = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<AppSetServiceClient, Api.ApiOptions.NoOptions> API_CALLBACK = new AppSetClientBuilder();

    private static final Api<Api.ApiOptions.NoOptions> API
            = new Api<Api.ApiOptions.NoOptions>("AppSet.API", API_CALLBACK, CLIENT_KEY);

    /**
     * Constructor for {@link AppSetIdClient}.
     *
     * @param context The {@link Context} associated with this client.
     */
    AppSetIdClient(android.content.Context context, com.google.android.gms.common.b googleApiAvailability) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);

        this.context = context;
        this.availability = googleApiAvailability;
    }


    @Override
    public final ResponseData<AppSetIdInfo> getAppSetIdInfo() {
        // Only a result of 0 from this availability check sends the remote call.
        if (availability.isGooglePlayServicesAvailable(context, 212800000) == 0) {
            return doRead(TaskApiCall.builder().setFeatures(AppSetFeatures.REQUIRED).run(new AppSetIdRemoteCall(this))
                    .setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        } else {
            // Any other result returns a task that has already failed with an ApiException
            // carrying status code 17.
            return Tasks.forException(
                    new ApiException(new Status(17)));
        }
    }
}
