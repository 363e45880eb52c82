/*
 * Binder proxy that sends a list of trigger URIs to a remote ITriggerUrisCallback by writing them
 * into a parcel and transacting it.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class TriggerUrisCallbackProxy extends BinderProxyBase implements TriggerUrisCallback {
    TriggerUrisCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.measurement.internal.ITriggerUrisCallback");
    }

    @Override
    public final void sendTriggerUris(List triggerUris) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeTypedList(triggerUris);
        // Code 2 must match the code the remote side dispatches sendTriggerUris on.
        transact(2, data);
    }
}
