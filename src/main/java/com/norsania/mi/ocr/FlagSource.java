/*
 * Declares four boolean status queries that each implementing class must answer.
 */
package com.norsania.mi.ocr;

public interface FlagSource {

    boolean isAvailable();

    boolean isReady();

    boolean isConnected();

    boolean isSupported();

}
