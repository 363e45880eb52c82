/*
 * Sends binder transactions for a generated-style client proxy. Subclasses get a request from
 * newParcel, which already holds the interface token, write their arguments, then pass it to
 * transact. transact sends the call, rethrows any exception the reply reports, and recycles both
 * parcels, so callers must not reuse the request afterwards.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AidlProxy implements IInterface {
	private final IBinder binder;
	private final String descriptor;

	protected AidlProxy(IBinder binder, String descriptor) {
		this.binder = binder;
		this.descriptor = descriptor;
	}

	protected final Parcel newParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	protected final void transact(int transactionId, Parcel parcel) {
		try {
			Parcel reply = Parcel.obtain();
			try {
				binder.transact(transactionId, parcel, reply, 0);
				reply.readException();
			} finally {
				parcel.recycle();
				reply.recycle();
			}
		} catch (Throwable throwable) {
			// Checked exceptions such as RemoteException leave here undeclared, because
			// sneakyRethrow throws them through an unchecked generic cast.
			throw sneakyRethrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}
}
