package com.norsania.mi.ocr;

public interface ValueProvider3 {

    /**
     * Gets a result.
     *
     * @return a result
     */
    Object get();
}
