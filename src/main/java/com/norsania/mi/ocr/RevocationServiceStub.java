/*
 * Binder stub for the named interface descriptor that maps incoming transaction codes to two
 * abstract callbacks for subclasses to implement. Code 1 calls onPrimaryRequest and code 2 calls
 * onSecondaryRequest, and both return true. Any other code returns false, and the dispatch itself
 * reads or writes no parcel data.
 */
package com.norsania.mi.ocr;

import android.os.Parcel;

/**
 * Dispatches revocation service calls by transaction code.
 */
public abstract class RevocationServiceStub extends BaseBinderStub implements IOcrService {
    public RevocationServiceStub() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onPrimaryRequest();
                break;

            case 2: 
                onSecondaryRequest();
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public abstract void onPrimaryRequest();

    @Override
    public abstract void onSecondaryRequest();

}
