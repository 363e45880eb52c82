/*
 * Client-side binder proxy for the IAuthService descriptor. Each call obtains a data parcel,
 * writes the callbacks object as a binder interface, adds any extra argument and transacts with a
 * fixed code: 3 for signOut, 1 for a proxy request.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

public final class AuthServiceProxy extends BinderProxyBase implements IInterface {
    AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }

    public final void signOut(AuthCallbacks callbacks) {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, callbacks);
        transact(3, data);
    }

    public final void performProxyRequest(AuthCallbacks callbacks, ProxyRequest proxyRequest) {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, callbacks);
        // Parcels are read in write order, so the request must follow the callbacks.
        ParcelWriter.writeParcelable(data, proxyRequest);
        transact(1, data);
    }
}
