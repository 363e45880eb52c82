package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected RemoteServiceProxy(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    /**
     * Each request parcel starts with the descriptor token. Pass it to transactAndCheck, which
     * recycles it.
     */
    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    // Sends the given transaction code; both parcels are recycled afterwards.
    protected final void transactAndCheck(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
