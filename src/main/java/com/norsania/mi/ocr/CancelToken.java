/*
 * Defines a binder interface with a single cancel call. The nested stub registers under the
 * descriptor string. asInterface returns the local object when the binder holds one and otherwise
 * wraps the binder in CancelTokenProxy. dispatchTransaction runs cancel for transaction code 2.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CancelToken extends IInterface {
    abstract class CancelTokenStub extends BinderStub implements CancelToken {
        public CancelTokenStub() {
            super("com.google.android.gms.common.internal.ICancelToken");
        }

        public static CancelToken asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                if (queryLocalInterface instanceof CancelToken) {
                    return (CancelToken) queryLocalInterface;
                } else {
                    return new CancelTokenProxy(binder);
                }
            }
        }

        @Override
        protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Code 2 is the only transaction handled here; any other code returns false, marking
            // it unhandled.
            if (code == 2) {
                cancel();
                return true;
            }
            return false;
        }

        @Override
        public abstract void cancel();
    }

    void cancel() throws RemoteException;
}
