/*
 * Client builder called with a context, looper, client settings, options and connection listeners
 * to create a sign-in client.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
      // options must be a SignInConfig, or this cast throws ClassCastException.
      SignInConfig signInOptions = (SignInConfig) options;
      int clientFlag = com.google.android.gms.signin.internal.a.zaa;
      throw null;
   }
}
