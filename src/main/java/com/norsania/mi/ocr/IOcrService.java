/*
 * An IInterface that declares two operations, start and stop, each with no parameters.
 */
package com.norsania.mi.ocr;

import android.os.IInterface;

public interface IOcrService extends IInterface {
    void start();

    void stop();
}
