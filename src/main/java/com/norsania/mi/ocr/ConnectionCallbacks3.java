/*
 * Connection callbacks: connected with a Bundle, failed with a ConnectionResult, or suspended with
 * an int cause and a flag.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract interface ConnectionCallbacks3
{
  public abstract void onConnected(Bundle bundle);

  public abstract void onConnectionFailed(ConnectionResult result);

  public abstract void onConnectionSuspended(int cause, boolean flag);
}
