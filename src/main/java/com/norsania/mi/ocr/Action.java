package com.norsania.mi.ocr;

/**
 * A callback that takes no value and may throw.
 */
public interface Action {
    void run() throws Exception;
}
