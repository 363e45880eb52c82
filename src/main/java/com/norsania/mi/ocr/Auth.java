/*
 * Declares a Google Play services Api named Auth.PROXY_API from a shared client key and builder,
 * and a shared ProxyApi instance. Two getClient factories wrap an Activity or a Context, with
 * options, in a DefaultProxyClient.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Auth {
  public static final Api.ClientKey clientKey = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder clientBuilder = new DefaultClientBuilder();
  public static final Api<AuthOptions> API = new Api<>("Auth.PROXY_API", clientBuilder, clientKey);
  public static final ProxyApiImpl ProxyApi = new ProxyApiClient();

  public static ProxyClient getClient(Activity activity, AuthOptions options) {
    return (new DefaultProxyClient(activity, options));
  }

  public static ProxyClient getClient(Context context, AuthOptions options) {
    return new DefaultProxyClient(context, options);
  }
}
