package com.norsania.mi.ocr;

/**
 * The counters field of a UAF TLV record: tag, length and the signature and registration
 * counters; plain holder, unchecked.
 */
public class Counters {
    public short Tag;
    public short Length;
    public int SignCounter;
    public int RegCounter;
}
