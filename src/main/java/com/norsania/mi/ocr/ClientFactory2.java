/*
 * Builds a KeyedApiClient for the Play services API framework, passing the other arguments through
 * unchanged.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Looper;

final class ClientFactory2 extends com.google.android.gms.common.api.a.a_2 {
    ClientFactory2() {
    }

    @Override
    public final com.google.android.gms.common.api.a.f buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object options, ConnectionCallbacks2 callbacks, ConnectionFailedListener listener) {
        // options must be an ApiKey or null, or this cast throws.
        ApiKey apiKey = (ApiKey) options;
        return new KeyedApiClient(context, looper, clientSettings, apiKey, callbacks, listener);
    }
}
