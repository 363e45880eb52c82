package com.norsania.mi.ocr;

/**
 * Key handle access token TLV of a UAF authenticator command.
 */
public class KeyHandleAccessTokenTlv {
    public short Tag;
    public short Length;
    public byte[] KHAccessToken;
}
