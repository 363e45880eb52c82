/*
 * A base Binder that serves as its own interface. It registers itself under a descriptor. Each
 * incoming transaction goes to dispatchTransaction once the interface token is checked, or once
 * Binder's own handling declines a system code.
 */
package com.norsania.mi.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        // Registers this object so a local queryLocalInterface for the descriptor returns it
        // directly.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code <= 16777215) {
            // User transaction codes must carry this interface's token.
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            // Codes above the user range are offered to Binder first.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply,
        int flags) {
        throw null;
    }
}
