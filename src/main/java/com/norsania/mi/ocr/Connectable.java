/*
 * Declares one query reporting whether the implementing object is connected.
 */
package com.norsania.mi.ocr;

public interface Connectable {

    boolean isConnected();
}
