/*
 * Contract for an object that exposes a name and a byte array of extras.
 */
package com.norsania.mi.ocr;

public interface NamedExtras {
    public String getName();

    public byte[] getExtras();
}
