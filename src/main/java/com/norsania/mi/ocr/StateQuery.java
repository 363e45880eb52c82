/*
 * Reports two separate boolean states: whether connected and whether available.
 */
package com.norsania.mi.ocr;

public interface StateQuery {
    boolean isConnected();

    boolean isAvailable();
}
