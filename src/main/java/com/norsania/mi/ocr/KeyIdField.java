package com.norsania.mi.ocr;

/**
 * Key ID TLV of a UAF registration assertion.
 */
public class KeyIdField {
    public short Tag;
    public short Length;
    public byte[] KeyID;
}
