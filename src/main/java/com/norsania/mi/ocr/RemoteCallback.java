/*
 * Binder interface with one call, notifyDone, which may throw RemoteException.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {

    public void notifyDone() throws RemoteException;
}
