/*
 * Single-method callback interface; implementers react in onStopService, which takes no arguments.
 */
package com.norsania.mi.ocr;

public interface ServiceStopListener {
    void onStopService();
}
