/*
 * Builds the client for a Google Play services Api by constructing a ServiceClient from the
 * context, looper, client settings and both connection callbacks; the options argument is not
 * passed on.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class ClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new ServiceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
