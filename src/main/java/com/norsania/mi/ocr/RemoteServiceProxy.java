/*
 * Base for Binder client proxies: subclasses build a request parcel headed by the interface
 * descriptor, write their arguments into it, then hand it to transactAndCheck, which sends it to
 * the remote object and surfaces any exception the service wrote back.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected RemoteServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        // The receiving side checks this token against its own descriptor before reading any
        // arguments.
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    // Sends the given transaction code; both parcels are recycled afterwards.
    protected final void transactAndCheck(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call synchronous, so the reply is filled when transact returns.
            this.remote.transact(code, request, reply, 0);
            // Rethrows as a local exception any error the service recorded in the reply.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }
}
