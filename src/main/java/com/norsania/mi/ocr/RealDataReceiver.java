/*
 * Declares a single no-argument callback, onTimer, that returns nothing.
 */
package com.norsania.mi.ocr;

public interface RealDataReceiver {
    void onTimer();
}
