/*
 * Binder client for an advertising-ID service: each call builds a request with createParcel, sends
 * it under a fixed transaction code through transactAndRead, reads one value from the reply and
 * recycles the reply parcel. Code 1 reads the ID, code 6 reads the limit-tracking flag and code 2
 * sends an opt-out flag and reads back a boolean.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxy implements AdvertisingIdService {
  AdvertisingIdServiceProxy(IBinder binder) {
    // The interface descriptor string goes to the base proxy together with the binder that carries
    // the calls.
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }
  
  @Override
  public final String getId() throws RemoteException {
    Parcel parcel = transactAndRead(1, createParcel());
    String str = parcel.readString();
    parcel.recycle();
    return str;
  }
  
  @Override
  public final boolean isLimitAdTrackingEnabled() throws RemoteException {
    Parcel parcel = transactAndRead(6, createParcel());
    boolean bool = ParcelHelper.readBoolean(parcel);
    parcel.recycle();
    return bool;
  }
  
  @Override
  public final boolean setOptOut(boolean optOut) throws RemoteException {
    Parcel parcel2 = createParcel();
    ParcelHelper.writeBoolean(parcel2, optOut);
    Parcel parcel1 = transactAndRead(2, parcel2);
    boolean bool = ParcelHelper.readBoolean(parcel1);
    parcel1.recycle();
    return bool;
  }
}
