package com.norsania.mi.ocr;

/**
 * Formats of the data sent to the launcher server.
 */
public final class DataFormat {
    private DataFormat() {
    }

    public enum Type {
        JSON
    }
}
