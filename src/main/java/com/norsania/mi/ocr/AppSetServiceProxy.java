/*
 * Sends binder transactions to a remote service through a wrapped IBinder. A caller gets a parcel
 * from newRequestParcel, which already carries the interface token, writes its arguments, and
 * passes it with a transaction code to transactVoid.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AppSetServiceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected AppSetServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    protected final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Waits for the reply (flags 0), rethrows any remote exception recorded in it unchecked, and
     * recycles both parcels even on failure, so the request parcel must not be used afterward.
     */
    protected final void transactVoid(final int code, final Parcel parcel) {
        try {
            final Parcel reply = Parcel.obtain();
            try {
                binder.transact(code, parcel, reply, 0);
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (final Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
