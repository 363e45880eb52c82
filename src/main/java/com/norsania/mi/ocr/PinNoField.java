package com.norsania.mi.ocr;

/**
 * The PIN number field of a register or deregister command: tag, length and the bytes.
 */
public class PinNoField {
    public byte[] PINNo;
    public short Length;
    public short Tag;

}
