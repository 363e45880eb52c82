/*
 * Service-side Binder base: the constructor registers the object under a descriptor, and
 * onTransact screens each incoming call before passing it to the protected dispatchTransaction
 * hook.
 */
package com.norsania.mi.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub2 extends Binder implements IInterface {
    protected BinderStub2(String descriptor) {
        // Makes queryLocalInterface return this object to same-process callers and supplies the
        // value getInterfaceDescriptor returns.
        attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions handled by Binder
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags))
                return true;
        } else {
            // Throws a SecurityException unless the caller wrote this same descriptor token at the
            // head of the parcel.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
