package com.norsania.mi.ocr;

/**
 * An int that a called method sets for its caller, such as the length of LZO output.
 */
public class IntHolder {
    public int value;

    public int intValue() {
        return value;
    }
}
