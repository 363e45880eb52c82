/*
 * Handles binder transaction code 1 by reading one int status, running ParcelChecks.checkAfterRead
 * on the parcel and passing the status to the subclass's reportResult; any other code returns
 * false so the transaction is not handled here.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;

public abstract class CommonCallbacksStub extends BinderStub implements ResultListener
{
	public CommonCallbacksStub()
	{
		super("com.google.android.gms.common.internal.service.ICommonCallbacks");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
	{
		if(code != 1) return false;
		int status = data.readInt();
		ParcelChecks.checkAfterRead(data);
		reportResult(status);
		return true;
	}

	@Override
	public abstract void reportResult(int status);
}
