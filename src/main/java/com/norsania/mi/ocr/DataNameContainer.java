/*
 * Holds one mutable name string, initialised empty rather than null.
 */
package com.norsania.mi.ocr;

public class DataNameContainer {

    public String DataNM = "";

    public DataNameContainer() {
        super();
    }
}
