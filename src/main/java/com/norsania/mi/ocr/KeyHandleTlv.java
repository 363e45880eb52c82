package com.norsania.mi.ocr;

/**
 * Key handle TLV of a UAF authenticator message (tag 0x2801).
 */
public class KeyHandleTlv {
    public short Tag;
    public short Length;
    public byte[] KeyHandle;
}
