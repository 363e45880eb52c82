package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the client-side proxies of remote Binder interfaces: each call's data starts with the
 * interface descriptor, and a call waits for the remote side and rethrows its exception.
 */
public class BinderProxyBase {

    private final IBinder remote;
    private final String descriptor;

    protected BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return remote;
    }

    /** A new data parcel that begins with the interface token. */
    protected Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** The same as {@link #obtainData()}. */
    protected Parcel obtainParcel() {
        return obtainData();
    }

    /** Runs the call with that code and data, and rethrows the remote side's exception. */
    protected void transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
