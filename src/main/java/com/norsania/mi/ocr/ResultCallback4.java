/*
 * Binder interface for delivering one integer result code to a callback.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback4 extends IInterface {
    void notifyResultCode(int i) throws RemoteException;
}
