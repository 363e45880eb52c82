/*
 * A binder stub that handles only transaction code 1. It reads a Status from the parcel, checks
 * that no data is left, and passes the Status to onResult. Any other code returns false.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class SmsRetrieverResultStub extends BinderStub implements SmsRetrieverCallback {
	public SmsRetrieverResultStub() {
		super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
		if (code != 1) {
			return false;
		}
		Status status = (Status) SafeParcelHelper.createParcelable(in, Status.CREATOR);
		SafeParcelHelper.enforceNoDataAvail(in);
		onResult(status);
		return true;
	}

	@Override
	public abstract void onResult(Status status);
}
