/*
 * Proxy for a remote callback bound to an IBinder under a fixed interface descriptor; notifyDone
 * sends transaction code 2 with a freshly obtained data parcel.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.RemoteException;

public final class DynamiteUploadBatchesCallback extends BinderProxyBase implements RemoteCallback {
    DynamiteUploadBatchesCallback(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
    }

    @Override
    public final void notifyDone() throws RemoteException {
        transact(2, obtainData());
    }
}
