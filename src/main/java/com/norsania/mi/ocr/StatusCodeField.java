package com.norsania.mi.ocr;

/**
 * Plain holder of a status code record (tag 0x2808): tag, length and the 16-bit status code.
 */
public class StatusCodeField {
    public short Tag;
    public short Length;
    public short Value;
}
