package com.norsania.mi.ocr;

/**
 * A random-value field of a UAF TLV message (client or server random): tag, length and the
 * bytes; plain holder, unchecked.
 */
public class ClientRandTlv {
    public short Tag;
    public short Length;
    public byte[] Extension;
}
