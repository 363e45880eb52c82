/*
 * Builds an OptionsApiClient for the Play services API framework, passing the context, looper,
 * settings, callbacks and listener through unchanged.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Looper;

final class ClientBuilder2 extends com.google.android.gms.common.api.a.a_2 {
    ClientBuilder2() {
    }

    @Override
    public final com.google.android.gms.common.api.a.f buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object options, com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 listener) {
        // options must be an ApiOptions or null, or the cast throws ClassCastException.
        ApiOptions emptyOptions = (ApiOptions) options;
        return new OptionsApiClient(context, looper, clientSettings, emptyOptions, callbacks, listener);
    }
}
