/*
 * Base class for Binder client proxies: a subclass gets a request parcel from obtainRequestParcel,
 * writes its arguments, then passes it to transactAndRecycle.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;
  
  protected BinderProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }
  
  protected final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }
  
  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
  
  protected final void transactAndRecycle(int code, Parcel data) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    try {
      this.binder.transact(code, data, parcel, 0);
      // Rethrows any exception the remote side wrote into the reply; the finally block then
      // recycles both parcels, so the caller must not use data afterwards.
      parcel.readException();
    } finally {
      data.recycle();
      parcel.recycle();
    } 
  }
}
