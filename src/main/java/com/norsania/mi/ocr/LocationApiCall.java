/*
 * Casts the client given to execute and calls zzB on it, passing the request that
 * ApiTaskSource.getRequest returns for this call.
 */
package com.norsania.mi.ocr;

final class LocationApiCall extends ApiTask {

  LocationApiCall(ApiTaskSource apiTaskSource, com.google.android.gms.common.api.c googleMapClient) {
    super(googleMapClient);
  }

  @Override
  protected final void execute(com.google.android.gms.common.api.a.b apiClient) {
    ((com.google.android.gms.internal.location.s) apiClient).zzB(ApiTaskSource.getRequest(this));
  }

}
