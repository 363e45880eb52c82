/*
 * Binder stub for the named upload-batches callback interface, in which subclasses implement
 * notifyDone, which runs when transaction code 2 arrives.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;

public abstract class UploadBatchesCallbackStub extends BinderStub2 implements RemoteCallback {
  public UploadBatchesCallbackStub() {
    super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
  }

  @Override
  public abstract void notifyDone();

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Any other code is reported as not handled by returning false.
    if (code != 2) return false;
    notifyDone();
    return true;
  }
}
