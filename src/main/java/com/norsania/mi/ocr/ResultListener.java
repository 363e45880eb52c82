/*
 * A Binder-style callback: implementers must provide asBinder() from IInterface and reportResult,
 * which takes an integer code.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;

public interface ResultListener extends IInterface {
    void reportResult(int returnCode);
}
