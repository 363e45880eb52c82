/*
 * Base for Binder client proxies. A subclass builds a request with createRequestParcel, which
 * writes the interface descriptor first. It then sends the request with transactAndReadReply when
 * it needs the reply, or with transactAndCheck when it only needs to see errors. Both send methods
 * recycle the request Parcel, so the caller must not reuse it. The reply that transactAndReadReply
 * returns belongs to the caller, who must recycle it.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

	private final IBinder binder;
	private final String descriptor;

	protected RemoteProxy(IBinder remote, String descriptor) {
		binder = remote;
		this.descriptor = descriptor;
	}

	protected final Parcel createRequestParcel() {
		Parcel ret = Parcel.obtain();
		ret.writeInterfaceToken(descriptor);
		return ret;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	protected final Parcel transactAndReadReply(int code, Parcel data) {
		Parcel ret = Parcel.obtain();

		try {
			binder.transact(code, data, ret, 0);
			// readException rethrows any exception that the remote side wrote into the reply.
			ret.readException();
		} catch (RuntimeException runtimeException) {
			ret.recycle();
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw sneakyThrow(remoteException);
		} finally {
			data.recycle();
		}

		return ret;
	}

	protected final void transactAndCheck(int code, Parcel data) {
		Parcel ret = Parcel.obtain();
		try {
			binder.transact(code, data, ret, 0);
			ret.readException();
			return;
		} catch (RemoteException remoteException) {
			throw sneakyThrow(remoteException);
		} finally {
			data.recycle();
			ret.recycle();
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
