package com.norsania.mi.ocr;

/**
 * The client information field of a UAF TLV message: tag, length and the bytes; plain holder,
 * unchecked.
 */
public class ClientInfoTlv {
    public short Tag;
    public short Length;
    public byte[] ClientInfo;
}
